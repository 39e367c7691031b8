/*
 * Displays one photo with its title and like count taken from the launching Intent, and keeps its
 * comment list in step with a remote PHP endpoint. Every server call is an AsyncTask that POSTs a
 * JSON object naming a "funcion" plus positional params, then reads a "|"-separated reply whose
 * first field is a status code, with 1 meaning success. A self-rescheduling Runnable on
 * customHandler fetches the comments right after creation and every two minutes after that.
 * Posting a comment restarts that cycle at once, and onDestroy stops it. Likes on the photo and on
 * each comment show up immediately and are rolled back or refetched when the server does not
 * answer 1.
 */
package bridatro.hinchadaargentina;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import bridatro.clases2.Actividad;
import bridatro.clases.Constantes;
import bridatro.clases.MensajeFoto;
import bridatro.clases.RestClient;
import bridatro.clases.Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * The inner tasks are non-static, so they read and write this activity's fields directly:
 * cuentaLike, listamensajeFoto, llDisplayData and the like-count views.
 */
public class FullImageActivity extends Actividad {
    static final int NOTIFICATION_ID = 1593;
    private String url;
    private String title;
    private TextView textView_title;
    private TextView textView_cuentalike;
    /**
     * Like count shown for the photo. It starts from the "clike" extra, is raised before each like
     * request and is lowered again when the server does not confirm the like.
     */
    private int cuentaLike;
    ImageView iv;
    private LinearLayout ll_comentarios;
    private ProgressDialog pdialog;
    /**
     * Server id of the photo, from the "id" extra; sent as the first param of the photo-like,
     * insert and fetch requests.
     */
    private int idfoto = 0;
    LayoutInflater linflater;
    private EditText editText_comenta;
    private ArrayList<MensajeFoto> arraylist_mensajeFoto;
    private LinearLayout llDisplayData, llChangeBG;
    private ImageButton btn_send;

    /**
     * Built with the activity on the main thread, so updateTimerThread runs there and its
     * AsyncTask.execute calls come from the UI thread as AsyncTask requires.
     */
    private Handler customHandler = new Handler();
    private MensajeFoto mfoto;
    /**
     * Last comment list parsed from the server. It is written in task_getMensajesFoto's background
     * step and read in its onPostExecute, and it stays null until a fetch returns a non-empty
     * array.
     */
    List<MensajeFoto> listamensajeFoto;
    private String nombreUsuario = "";
    /**
     * User id from the KEY_USUARIO_CREADO preference, -1 when none is stored. It is read again
     * before each like and comment because the user may log in on another screen in the meantime.
     */
    private int usuarioLogueado = -1;

    //creating Runnable
    private Runnable updateTimerThread = new Runnable() {

        // Each run starts one comment fetch and schedules itself again, so once posted it repeats
        // every 120000 ms until removeCallbacks stops it.
        public void run() {

            System.out.println(">Actualiza mensajes updateTimerThread");
            new task_getMensajesFoto().execute();
            customHandler.postDelayed(this, 120000); //running this thread after 2 min
        }

    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_activity_hinchadas);
        cuentaLike =0;
        Intent i = getIntent();
        if (i != null) {
            url = i.getExtras().getString("url");
            // Bundle.getInt yields 0 when a key is absent, so a missing "id" or "clike" extra
            // gives photo 0 or a zero count.
            idfoto = i.getExtras().getInt("id");
            title = i.getExtras().getString("title");
            cuentaLike = i.getExtras().getInt("clike");
        } else
            finish();

        try {
            LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
            // adView is not declared in this class; any exception while attaching it to adsHolder
            // is swallowed so the rest of the screen still loads.
            linearAdview.addView(adView);
        } catch (Exception ex) {

        }


        nombreUsuario =Util.cargarPreferencia("FNAME", "", getApplicationContext());
        // parseInt throws if the stored preference is not an integer; the default "-1" marks that
        // no user is registered.
        usuarioLogueado =Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO,"-1",getApplicationContext()));
        iv = (ImageView) findViewById(R.id.full_image_view);
        ll_comentarios = (LinearLayout) findViewById(R.id.ll_comentarios);
        ImageButton  btn_like = (ImageButton) findViewById(R.id.imageButton_like);
        ImageButton  btn_unlike = (ImageButton) findViewById(R.id.imageButton_unlike);
        Button  button_enviarmensaje= (Button) findViewById(R.id.button_enviarmensaje);
        editText_comenta = (EditText) findViewById(R.id.editText_comenta);
        textView_title= (TextView) findViewById(R.id.textView_title);
        textView_cuentalike = (TextView) findViewById(R.id.textView_foto_clike);

        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager connectivityManager
                        = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Only a null active network counts as offline, and in that case the click does
                // nothing at all.
                boolean isOffline = (activeNetworkInfo == null);

                if (!isOffline) {
                    Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false", getApplicationContext()));
                    usuarioLogueado =Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO,"-1",getApplicationContext()));

                    // Both the ISLOGUEADO flag and a stored user id are required; otherwise the
                    // login screen opens and no like is sent.
                    if(!isLoged || usuarioLogueado == -1)
                    {
                        //mostrar login
                        Intent intent = new Intent(FullImageActivity.this, LoginUsingActivityActivity.class);
                        startActivity(intent);

                    }
                    else {
                        //graba like
                        String x[] = {idfoto + "" , usuarioLogueado + "", "SIN_USO"};
                        // The task parses the third element into its position field, but "SIN_USO"
                        // is not a number, so position stays 0.
                        new task_grabaLike_foto(x).execute();
                    }

                }
            }
        });


        btn_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only shows a notice; nothing is sent to the server.
                Toast.makeText(getApplicationContext(), "Muy pronto!", Toast.LENGTH_LONG).show();
            }
        });


        /**
         * Listener para btn enviar mensaje
         */
        button_enviarmensaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false", getApplicationContext()));

                // Sending a comment checks only the ISLOGUEADO flag, not the stored user id or
                // connectivity as the like buttons do.
                if(!isLoged)
                {
                    //mostrar login
                    Intent intent = new Intent(FullImageActivity.this, LoginUsingActivityActivity.class);
                    startActivity(intent);

                }
                else {
                    nombreUsuario =Util.cargarPreferencia("FNAME", "", getApplicationContext());
                    // The name is read from preferences again so that a login done since onCreate
                    // is used; the comment text is read again and trimmed inside addNewMessage.
                    addNewMessage(new MensajeFoto(nombreUsuario, editText_comenta.getText().toString()));
                }

            }

        });



        // Same view as ll_comentarios. Comment rows are added to it and cleared from it through
        // this reference.
        llDisplayData = (LinearLayout) findViewById(R.id.ll_comentarios);
        linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textView_title.setText(title);
        textView_cuentalike.setText(String.valueOf(cuentaLike));

        try {
            // Picasso loads asynchronously and scales the photo to 256x256 pixels, showing the
            // sync icon while loading and the close icon on failure.
            Picasso.with(this).load(url).placeholder(android.R.drawable.ic_popup_sync).error(android.R.drawable.ic_menu_close_clear_cancel)
                    .resize(256, 256).into(iv);
        } catch (Exception ex) {
        }

        // Delay 0 runs the first comment fetch as soon as the main thread is free after onCreate
        // returns.
        customHandler.postDelayed(updateTimerThread, 0);

    }

    @Override
    protected void onDestroy() {
        // la foto se cierra: deja de pedir sus comentarios
        customHandler.removeCallbacks(updateTimerThread);
        super.onDestroy();
    }




    /**
     * Only the trimmed text in the edit box decides whether anything happens: blank input adds no
     * row and sends nothing. The row built here is a local echo stamped with the current time. The
     * next fetch clears the container and redraws it from the server's list.
     */
    void addNewMessage(MensajeFoto mensajeFoto) {

        String newMessage = editText_comenta.getText().toString().trim();


        if (newMessage.length() > 0) {

            try{

                View customView = linflater.inflate(R.layout.inflator_layout, null);
                llChangeBG = (LinearLayout) customView.findViewById(R.id.llDIsplayForToDoInflater);
                LinearLayout layout1= (LinearLayout)customView.findViewById(R.id.lltop);

                TextView  txt_comentario = (TextView) customView.findViewById(R.id.textView_mensaje_comentario);
                TextView txt_comentario_fecha = (TextView) customView.findViewById(R.id.textView_mensaje_fecha);


                // Read again so that the insert below carries the current user id. If an earlier
                // step in this try throws, the value from the last read is sent instead.
                usuarioLogueado =Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO,"-1",getApplicationContext()));

                // The name is shown in bold dark blue and the text in grey, both assembled as HTML
                // and turned into a Spanned by Html.fromHtml.
                Spanned spannedText = Html.fromHtml("<b><font color='#202c42'>" + mensajeFoto.get_name() + "</b></font> <font color='#474747'>" + mensajeFoto.get_texto() + "</font>");
                txt_comentario.setText(spannedText);
                txt_comentario_fecha.setText(Util.traerHoraSeg(new Date()));
                llDisplayData.addView(customView);
                // The box is cleared only after the row is added, so a failure above leaves the
                // typed text in place.
                editText_comenta.setText("");

            }catch (Exception ex)
            {

            }


            //graba mensaje
          String x[] = {String.valueOf(idfoto),String.valueOf(usuarioLogueado), String.valueOf(mensajeFoto.get_texto()), "100"};
           // Sent even if building the row failed. The array is {photo id, user id, text, "100"};
           // the task never reads the fourth element because it hardcodes param4.
           new task_insertarMensaje().execute(x);

            //reset the thread
            customHandler.removeCallbacks(updateTimerThread);
            // Removing and then reposting with delay 0 starts a fetch right away and restarts the
            // two-minute countdown from now, so no extra refresh follows soon after. Since
            // AsyncTask.execute runs tasks one after another on current Android versions, that
            // fetch normally follows the insert queued above.
            customHandler.postDelayed(updateTimerThread, 0);

        }
    }



    /**
     * Sends a like for the photo. param_server holds {photo id, user id, marker} from the
     * constructor, and the execute() varargs are not used.
     */
    class task_grabaLike_foto extends AsyncTask<String, Integer, Integer> {

        Gson gson = new Gson();
        JsonArray Jarray = null;

        /**
         * Starts at -2, which is also what the task returns when the reply's first field is not an
         * integer.
         */
        int iResult = -2;
        int position = 0;
        String[] param_server;

        task_grabaLike_foto(String[] param) {
            param_server = param;
            try {
                position = Integer.parseInt(param[2]);
            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Optimistic update: the count rises before the request, e.g. 5 shows 6 at once, and
            // onPostExecute lowers it again unless the server answers 1.
            textView_cuentalike.setText(String.valueOf(++cuentaLike));

        }

        /**
         * Returns the server's first field as is (1 success, 0 already liked). A server -1 is
         * mapped to -3, an unparsable field gives -2, a reply with no body gives -4 and any
         * exception, including a network failure, gives -5.
         */
        protected Integer doInBackground(String... param) {

            try {

                JSONObject json = new JSONObject();

                json.put("funcion", "graba_like_foto");
                json.put("param", param_server[0]);
                json.put("param2", param_server[1]);
                json.put("param3", "100");
                json.put("param4", "0");

                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
                HttpClient httpclient = new DefaultHttpClient(httpParams);
                String http = "http://server.example/ws_funciones.php";

                HttpPost request = new HttpPost(http);
                // The same JSON is sent both as the raw UTF-8 body and in a "json" header.
                request.setEntity(new ByteArrayEntity(
                        json.toString().getBytes("UTF8")));
                request.setHeader("json", json.toString());
                HttpResponse response = httpclient.execute(request);

                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    InputStream instream = entity.getContent();
                    String result = RestClient.convertStreamToString(instream);
                    // Each call builds its own DefaultHttpClient, which is shut down here once the
                    // body has been read into a string.
                    httpclient.getConnectionManager().shutdown();
                    System.out.println("RESULT " + result);
                    Log.i("Read from server", result);
                    String arr_id[] = {"-2"};
                    try {
                        // A reply such as "1|..." splits into {"1", ...}; only element 0 is used.
                        arr_id = result.split("\\|");
                        System.out.println("resppuesta:" + arr_id);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        iResult = -3;
                        return iResult;
                    }

                    try {
                        iResult = Integer.parseInt(arr_id[0].trim());
                    } catch (Exception ex) {

                    }
                    if (iResult == 1) {
                    } else if (iResult == -1) {
                        iResult = -3;
                        return iResult;
                    }
                    return iResult;
                } else {
                    iResult = -4;
                    return iResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
                iResult = -5;
                return iResult;
            }
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Result 0 means the server refused a repeated like: e.g. 6 drops back to 5 and the
            // notice appears.
            if (result == 0) {
                textView_cuentalike.setText(String.valueOf(--cuentaLike));
                Toast.makeText(getApplicationContext(), "Ya diste el like en esta publicación", Toast.LENGTH_LONG).show();
            } else if (result != 1) {
                // el like no se grabo: la cuenta vuelve a la del servidor
                textView_cuentalike.setText(String.valueOf(--cuentaLike));
            }
        }
    }



    /**
     * Same request and status handling as task_grabaLike_foto, but for one comment, with funcion
     * graba_like_mensaje and the comment id as param. The optimistic count is set by the row's
     * click listener, not in onPreExecute.
     */
    class task_grabaLike_mensaje extends AsyncTask<String, Integer, Integer> {

        Gson gson = new Gson();
        JsonArray Jarray = null;

        int iResult = -2;
        int position = 0;
        String[] param_server;


        task_grabaLike_mensaje(String[] param) {
            param_server = param;
            try {
                position = Integer.parseInt(param[2]);
            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Integer doInBackground(String... param) {

            try {

                JSONObject json = new JSONObject();

                json.put("funcion", "graba_like_mensaje");
                json.put("param", param_server[0]);
                json.put("param2", param_server[1]);
                json.put("param3", "100");
                json.put("param4", "0");

                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
                HttpClient httpclient = new DefaultHttpClient(httpParams);
                String http = "http://server.example/ws_funciones.php";

                HttpPost request = new HttpPost(http);
                request.setEntity(new ByteArrayEntity(
                        json.toString().getBytes("UTF8")));
                request.setHeader("json", json.toString());
                HttpResponse response = httpclient.execute(request);

                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    InputStream instream = entity.getContent();
                    String result = RestClient.convertStreamToString(instream);
                    httpclient.getConnectionManager().shutdown();
                    System.out.println("RESULT " + result);
                    Log.i("Read from server", result);
                    String arr_id[] = {"-2"};
                    try {
                        arr_id = result.split("\\|");
                        System.out.println("resppuesta:" + arr_id);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        iResult = -3;
                        return iResult;
                    }

                    try {
                        iResult = Integer.parseInt(arr_id[0].trim());
                    } catch (Exception ex) {

                    }
                    if (iResult == 1) {
                    } else if (iResult == -1) {
                        iResult = -3;
                        return iResult;
                    }
                    return iResult;
                } else {
                    iResult = -4;
                    return iResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
                iResult = -5;
                return iResult;
            }
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // On any result other than 1 the comment list is fetched again, which redraws every
            // row with the server's counts and so drops the +1 shown on click. A success keeps the
            // local +1 until the next refresh.
            if (result != 1) {
                //actualizo la lista
                new task_getMensajesFoto().execute();
            }
        }
    }




    /**
     * Clase interna para el envio de mensajes al SERVER
     *
     */
    class task_insertarMensaje extends AsyncTask<String, String, Integer> {

        /**
         * Posts a new comment as funcion graba_mensaje_foto, taking the photo id, user id and text
         * from execute() params 0 to 2.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns the server's first reply field, or -1 when that field is not an integer or any
         * exception occurs. A reply with no body gives 0, and a failed split gives -2.
         */
        protected Integer doInBackground(String... param) {

            try {

                JSONObject json = new JSONObject();

                json.put("funcion", "graba_mensaje_foto");
                json.put("param", param[0]);
                json.put("param2", param[1]);
                json.put("param3", param[2]);
                json.put("param4", "100");

                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
                HttpClient httpclient = new DefaultHttpClient(httpParams);
                String http = "http://server.example/ws_funciones.php";

                HttpPost request = new HttpPost(http);
                request.setEntity(new ByteArrayEntity(
                        json.toString().getBytes("UTF8")));
                request.setHeader("json", json.toString());
                HttpResponse response = httpclient.execute(request);

                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    InputStream instream = entity.getContent();
                    String result = RestClient.convertStreamToString(instream);
                    httpclient.getConnectionManager().shutdown();

                    String arr_id[] = {"-1"};
                    int iResult = -1;
                    try {
                        arr_id = result.split("\\|");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return -2;
                    }

                    try {
                        iResult = Integer.parseInt(arr_id[0].trim());
                    } catch (Exception ex) {

                    }

                    return iResult;
                } else {
                    return 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        /**
         * The result is not used: the comment already appears locally, and the fetch queued in
         * addNewMessage brings back the server's copy.
         */
        protected void onPostExecute(Integer ret) {
        }
    }







    /**
     * Clase para traer los mensajes de la foto del servidor
     *
     */
    class task_getMensajesFoto extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Fetches the comments of idfoto with funcion obtener_mensajes_foto and param2 "100". The
         * background step fills listamensajeFoto, and onPostExecute rebuilds the comment rows from
         * it.
         */
        Gson gson = new Gson();
        JsonArray Jarray = null;

        int iResult = -2;

        @Override
        protected Integer doInBackground(Integer... urls) {

            try {

                JSONObject json = new JSONObject();

                json.put("funcion", "obtener_mensajes_foto");
                json.put("param",  "" + idfoto);
                json.put("param2", "100");
                json.put("param3", "0");
                json.put("param4", "0");

                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
                HttpClient httpclient = new DefaultHttpClient(httpParams);
                String http = "http://server.example/ws_funciones.php";

                HttpPost request = new HttpPost(http);
                request.setEntity(new ByteArrayEntity(
                        json.toString().getBytes("UTF8")));
                request.setHeader("json", json.toString());
                HttpResponse response = httpclient.execute(request);

                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    InputStream instream = entity.getContent();
                    String result = RestClient.convertStreamToString(instream);
                    httpclient.getConnectionManager().shutdown();
                    System.out.println("RESULT " + result);
                    Log.i("Read from server", result);

                    String arr_id[] = {"-2"};

                    try {
                        arr_id = result.split("\\|");
                        // Reading element 1 checks that the reply has at least two "|"-separated
                        // fields. A reply without "|" throws here, and the task returns -3.
                        String respuesta = arr_id[1];
                        System.out.println("resppuesta:" + arr_id);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        iResult = -3;
                        return iResult;
                    }

                    try {
                        iResult = Integer.parseInt(arr_id[0].trim());
                    } catch (Exception ex) {

                    }
                    // Only status 1 touches the list, and only a non-empty JSON array replaces it.
                    // An empty array or a parse failure keeps the previous listamensajeFoto, so
                    // the old comments are drawn again.
                    if (iResult == 1) {

                        arraylist_mensajeFoto = new ArrayList<MensajeFoto>();
                        Jarray = Util.procesarJson(arr_id[1]);
                        if (Jarray != null && Jarray.isJsonArray() && Jarray.size() > 0)
                        {

                            try {
                                listamensajeFoto = Util.procesaMensajeFoto(Jarray, getApplicationContext());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (iResult == -1) {
                        iResult = -3;
                    }


                } else {
                    iResult = -4;
                }
            } catch (Exception e) {
                e.printStackTrace();
                iResult = -5;
            }
            // Returns 1 on success, -3 for a short reply or a server -1, -4 for no body, -5 for an
            // exception, or -2 when the status field is unparsable. onPostExecute does not branch
            // on this code.
            return iResult;
        }
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Rows are cleared whatever the result, which also removes the local echo added in
            // addNewMessage.
            llDisplayData.removeAllViews();

            try {

                // While listamensajeFoto is still null the loop throws and the catch leaves the
                // container empty. A failure on one row also skips all the rows after it.
                for (final MensajeFoto item : listamensajeFoto) {
                    View customView = linflater.inflate(R.layout.inflator_layout, null);
                    llChangeBG = (LinearLayout) customView.findViewById(R.id.llDIsplayForToDoInflater);
                    LinearLayout layout1= (LinearLayout)customView.findViewById(R.id.lltop);

                    TextView txt_comentario = (TextView) customView.findViewById(R.id.textView_mensaje_comentario);
                    TextView txt_comentario_fecha = (TextView) customView.findViewById(R.id.textView_mensaje_fecha);
                    ImageButton imageButton_clike = (ImageButton) customView.findViewById(R.id.imageButton_mensaje_clike);
                    final TextView textView_mensaje_cuentaLike = (TextView) customView.findViewById(R.id.textView_mensaje_cuentaLike);

                    imageButton_clike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same offline and login checks as the photo like button.
                            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            boolean isOffline = (activeNetworkInfo == null);

                            if (!isOffline) {
                                Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false", getApplicationContext()));
                                usuarioLogueado =Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO,"-1",getApplicationContext()));

                                if (!isLoged || usuarioLogueado == -1) {
                                    //mostrar login
                                    Intent intent = new Intent(FullImageActivity.this, LoginUsingActivityActivity.class);
                                    startActivity(intent);

                                } else {
                                    String x[] = {item.get_id() + "", usuarioLogueado + "", "SIUSO"};

                                    // The row shows the stored count plus one rather than the
                                    // current text plus one, so repeated taps on a comment with 4
                                    // likes keep showing 5.
                                    textView_mensaje_cuentaLike.setText(String.valueOf(item.get_cuentalike() + 1));
                                    new task_grabaLike_mensaje(x).execute();
                                }

                            }


                        }
                    });




                    Spanned spannedText = Html.fromHtml("<b><font color='#202c42'>" + item.get_name() + "</b></font> <font color='#474747'>" + item.get_texto() + "</font>");

                    textView_mensaje_cuentaLike.setText(String.valueOf(item.get_cuentalike()));


                    txt_comentario.setText(spannedText);
                    // The server's date goes through Util.traerHora, while the local echo in
                    // addNewMessage uses Util.traerHoraSeg with the current time.
                    txt_comentario_fecha.setText(Util.traerHora(item.get_fecha()));
                    llDisplayData.addView(customView);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }



}
