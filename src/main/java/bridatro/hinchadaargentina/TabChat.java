/*
 * Runs a chat tab: the fragment rebinds its views on every resume, asks for a nickname when no
 * user id is saved, and polls a server for messages on a repeating handler timer. Every server
 * call is a JSON POST whose reply is a pipe-separated string, with a numeric status first (1 means
 * success) followed by a JSON payload or, for name validation, a user id in the third field. State
 * is shared through static fields of the outer class: the message list, the sender-to-colour
 * table, the colour palette and the logged-in id, which the background tasks and UI callbacks all
 * read and write. Sending a message appends it locally, posts it, and on success triggers a fresh
 * fetch; creating a user saves the returned id in preferences and then fetches messages.
 */
package bridatro.hinchadaargentina;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bridatro.clases.AbstractListViewFragment;
import bridatro.clases.Constantes;
import bridatro.clases.ListaActividad;
import bridatro.clases.MessageAdapter;
import bridatro.clases.MessageServer;
import bridatro.clases.RestClient;
import bridatro.clases.Topico;
import bridatro.clases.Usuario;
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
 * Activity whose static fields hold the state shared between the nested fragment, its dialogs and
 * its AsyncTasks; being static, they outlive any one fragment instance and are reassigned each
 * time recreateAllView runs.
 */
public class TabChat extends ListaActividad {
    static Random rand = new Random();
    static EditText text;

    /**
     * Single handler that carries the repeating poll runnable; each run of that runnable posts
     * itself again after the configured interval.
     */
    static Handler customHandler = new Handler();

    /**
     * Messages shown by the list adapter; replaced as a whole by each successful fetch and
     * appended to locally when the user sends.
     */
    static List<MessageServer> listaMensajesServidor;
    /**
     * Nickname dialog, static so task_validarUsuario can close it after a successful validation.
     */
    static Dialog cdialog;
    static EditText tv_text_usuario;
    static EditText tv_text_mail;
    static LinearLayout linear_forotab_topico;
    static ListView listaForo;
    static String sender;
    /**
     * Progress dialog shown while a nickname is validated and dismissed in that task's
     * onPostExecute.
     */
    static ProgressDialog pDialog;
    private static Button btn_enviar;
    private static ImageButton imb_cerrar_topico;

    private Topico topico;
    /**
     * Topics parsed from the server; only the first entry's title is displayed.
     */
    static List<Topico> listaTopico;
    /**
     * One entry per distinct sender id seen in fetched messages, each holding the colour given to
     * that sender; cleared when the palette index reaches 999.
     */
    private static List<Usuario> listaUsuario;
    /**
     * Palette of 1000 random RGB colours, rebuilt on every recreateAllView.
     */
    private static List<Integer> listaColores = new ArrayList<>();

    /**
     * Position of the last colour handed out; it is pre-incremented before use, so the first new
     * sender after a reset gets palette entry 1, not 0.
     */
    private static int indexColor = 0;
    /**
     * Server id of this device's user, -1 when none has been created; compared with each fetched
     * message's user id to mark the user's own messages.
     */
    static int usuarioLogueado = -1;
    /**
     * Connect and read timeout in milliseconds, 30 seconds, applied to each HTTP call.
     */
    private static int TIMEOUT = 30000;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fragment showing the chat list, the input box and the topic banner; its onResume calls
     * recreateAllView, which rebinds every view and starts polling again.
     */
    public static class ForoTabFragment extends AbstractListViewFragment {
        private AdView adView;
        private View rootView;
        ListView lista_chat;
        /**
         * Created by the first successful fetch; later fetches refill it instead of creating a new
         * one.
         */
        MessageAdapter adapter;

        /**
         * Inflates the layout and, only when an active network exists, adds a banner ad; the chat
         * views are wired later, in onResume through recreateAllView.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.activity_foro_tab_hinchadas, container, false);
            boolean isConnected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().
                    getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            // A non-null active network info is counted as connected; its connection state is not
            // checked further.
            if (ni != null) {
                isConnected = true;
            }
            if (isConnected) {
                // Ad setup failures are caught and printed, so the screen still appears without a
                // banner.
                try {
                    adView = new AdView(this.getActivity());
                    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    adView.setAdSize(AdSize.BANNER);
                    //find the banner container in your layout
                    LinearLayout linearAdview = (LinearLayout) rootView.findViewById(R.id.adsHolder);
                    //add the adview
                    linearAdview.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return rootView;
        }

        /**
         * Binds views to the static fields, reloads the saved user id, builds the colour palette,
         * wires the buttons and schedules polling. Since onResume calls it each time, each call
         * creates a new poll runnable, stores it in MainActivity.updateTimerThread_chat and posts
         * it at once.
         */
        public void recreateAllView() {
            Context contexto = getActivity().getApplicationContext();
            listaForo = (ListView) rootView.findViewById(R.id.lista_chat);
            text = (EditText) rootView.findViewById(R.id.text);
            // A fresh empty list, so messages appear only once the first fetch completes.
            listaMensajesServidor = new ArrayList<MessageServer>();
            imb_cerrar_topico = (ImageButton) rootView.findViewById(R.id.imageButton_forotab_cerrarMensaje);
            lista_chat = (ListView) rootView.findViewById(R.id.lista_chat);
            linear_forotab_topico = (LinearLayout) rootView.findViewById(R.id.linear_forotab_topico);
            // The default "-1" parses to -1, the no-user marker; a non-numeric stored value would
            // throw NumberFormatException here.
            usuarioLogueado = Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO, "-1", contexto));
            // With min at 0, each channel stays within 0..255 as Color.rgb expects.
            int min = 0;
            Random r = new Random();
            listaColores = new ArrayList<>();
            // 1000 colours; colour assignment in task_getMessages wraps around this size with a
            // modulo.
            for (int i = 0; i < 1000; i++) {
                int red = r.nextInt(256) + min;
                int green = r.nextInt(256) + min;
                int blue = r.nextInt(256) + min;
                listaColores.add(Color.rgb(red, green, blue));
            }

            listaUsuario = new ArrayList<Usuario>();
            // With no saved user id, the non-cancelable nickname dialog opens.
            if (usuarioLogueado == -1) {
                dialogCrearUsuario();
            }
            imb_cerrar_topico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linear_forotab_topico.setVisibility(View.GONE);
                }
            });
            ((Button) rootView.findViewById(R.id.button_enviar)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String txt = text.getText().toString();

                    // Only non-empty text is sent; the timestamp uses the pattern yyyy-MM-dd
                    // HH:mm:ss in the device's default time zone.
                    if (txt != null && txt.length() > 0) {
                    Date fechaActual = new Date();
                    SimpleDateFormat fecha_enviar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String fecha_enviar_nueva = fecha_enviar.format(fechaActual);
                    // The text fills the first two arguments and the timestamp the last;
                    // addNewMessage reads only get_message and get_imei from this object.
                    MessageServer mensaje = new MessageServer(txt,txt,true,fecha_enviar_nueva);
                        // The box is cleared before the network check, so the text is gone even
                        // when addNewMessage only shows the no-connection toast.
                        text.setText("");
                        addNewMessage(mensaje);
                    }


                }
            });
            // Tapping anywhere on the topic banner hides it, the same as the close button.
            LinearLayout button_cerrar_topico = (LinearLayout) rootView.findViewById(R.id.linear_forotab_topico);
            button_cerrar_topico.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    linear_forotab_topico.setVisibility(View.GONE);
                }
            });
            // Periodic refresh of the chat messages
            MainActivity.updateTimerThread_chat = new Runnable() {

                public void run() {
                    new task_getMessages().execute();
                    customHandler.postDelayed(this, Constantes.intervalo_chatGeneral * 1000);
                }
            };
            // A delay of 0 runs the first fetch as soon as the main looper reaches it.
            customHandler.postDelayed(MainActivity.updateTimerThread_chat, 0);
            // The topic is fetched once per recreate, not on the poll timer.
            new task_getTopico().execute();

        }

        /**
         * Without network only a toast is shown. Otherwise the user id is re-read from
         * preferences, so a user created since the last resume is used; the message is appended
         * locally, the adapter notified, and task_insertarMensaje posts it with the saved id, or
         * with id 1 when none exists.
         */
        public void addNewMessage(MessageServer messageServer) {
            boolean isConnected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

            if (ni != null) {
                try {
                    isConnected = true;
                } catch (Exception e) {

                }
            }

            if (isConnected) {
                try {
                    String nombre = Util.cargarPreferencia("FNAME", "", getActivity().getApplicationContext());
                    usuarioLogueado = Integer.parseInt(Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO, "-1", getActivity().getApplicationContext()));
                    // The local copy takes the FNAME preference (empty when unset) as its name and
                    // the argument's get_imei as its fourth value; it shows before the server
                    // confirms, and the next fetch replaces the whole list.
                    listaMensajesServidor.add(new MessageServer(nombre,messageServer.get_message(),true, messageServer.get_imei()));
                    if (adapter != null) adapter.notifyDataSetChanged();
                    if (usuarioLogueado != -1) {
                        new task_insertarMensaje().execute(messageServer.get_message(), String.valueOf(usuarioLogueado));
                    } else {
                        // With no saved user, the message is posted under id 1.
                        int usuarioanonimo = 1;
                        new task_insertarMensaje().execute(messageServer.get_message(), String.valueOf(usuarioanonimo));
                    }
                } catch (Exception e) {
                }

            } else {
                Util.getToast(getActivity().getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo), -1, getActivity()).show();
            }
        }

        /**
         * Shows a dialog with the given text and two choices: post it to the chat through
         * addNewMessage, or share it through utilClasses.shareCustomMessage; either choice closes
         * the dialog. The local cdialog hides the static field of that name, so the nickname
         * dialog is untouched.
         */
        protected void dialogInforme(final Activity activity, final String mensaje) {

            final Dialog cdialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cdialog.setContentView(R.layout.dialog_anonimo_chat);
            cdialog.setCancelable(true);

            TextView tv_text = (TextView) cdialog.findViewById(R.id.dialog_ayuda_texto);
            Button btn_anonimo = (Button) cdialog.findViewById(R.id.button_anonimo);
            Button btn_face = (Button) cdialog.findViewById(R.id.button_face);

            tv_text.setText(mensaje);
            btn_anonimo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static sender field becomes the name argument, and null becomes the
                    // fourth value, which addNewMessage copies into its local entry.
                    addNewMessage(new MessageServer(sender, mensaje,true,null));
                    cdialog.cancel();
                }
            });
            btn_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new utilClasses().shareCustomMessage(mensaje, activity);
                    cdialog.cancel();
                }
            });

            cdialog.show();
        }


        /**
         * The ad is destroyed before super.onDestroy so its resources are released with the
         * fragment.
         */
        @Override
        public void onDestroy() {
            if (adView != null) {
                adView.destroy();
            }
            super.onDestroy();
        }

        /**
         * Views are rebuilt before the ad resumes; recreateAllView needs rootView, which
         * onCreateView has already set by this point of the lifecycle.
         */
        @Override
        public void onResume() {
            super.onResume();
            recreateAllView();
            if (adView != null) {
                adView.resume();
            }
        }

        /**
         * Non-cancelable dialog asking for a nickname and an optional email; Accept checks them
         * locally, then task_validarUsuario checks with the server and closes the dialog on
         * success. Cancel just closes it, leaving usuarioLogueado at -1, so messages post as id 1
         * and the dialog opens again on the next resume.
         */
        void dialogCrearUsuario() {
            cdialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cdialog.setContentView(R.layout.dialog_foro);
            cdialog.setCancelable(false);

            tv_text_usuario = (EditText) cdialog.findViewById(R.id.editTextNick);
            tv_text_mail = (EditText) cdialog.findViewById(R.id.editTextMail);

            Button btn_cancelar = (Button) cdialog.findViewById(R.id.dialog_foro_cancelar);
            Button btn_Aceptar = (Button) cdialog.findViewById(R.id.dialog_foro_aceptar);

            btn_cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        cdialog.cancel();
                    } catch (Exception e) {

                    }
                }
            });
            btn_Aceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty nickname marks the field with an error and stops here.
                    if (tv_text_usuario.getText().toString() == null || tv_text_usuario.getText().toString().length() < 1) {
                        tv_text_usuario.setError(getString(R.string.ingrese_el_nombre_de_usuario));
                        return;
                    }
                    // The email is optional: an empty field passes, a non-empty one must match the
                    // pattern below.
                    if (tv_text_mail == null) {

                    } else if (tv_text_mail.getText().toString().length() != 0) {
                        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\." +
                                "[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*" +
                                "(\\.[A-Za-z]{2,})$";
                        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
                        Matcher matcher = pattern.matcher(tv_text_mail.getText().toString());
                        if (!matcher.matches()) {
                            tv_text_mail.setError(getString(R.string.correo_incorrecto));
                            return;
                        }
                    }

                    // Nickname and email, the latter possibly empty, become the task's two
                    // parameters.
                    new task_validarUsuario().execute(tv_text_usuario.getText().toString(), tv_text_mail.getText().toString());


                }
            });

            cdialog.show();
        }

        /**
         * Fetches messages off the main thread, gives each sender a palette colour and marks the
         * user's own messages; the list is published on the main thread in onPostExecute. Status
         * codes: 1 success, 0 no body, -1 request failure or unparsable status, -2 failure while
         * handling the reply, -4 failure parsing the messages.
         */
        class task_getMessages extends AsyncTask<Void, String, Integer> {
            Gson gson = new Gson();
            JsonArray Jarray = null;
            // la lista se arma en segundo plano y se publica en onPostExecute
            List<MessageServer> mensajes;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Integer doInBackground(Void... data) {
                int iResult = -1;
                try {

                    // Request body of a function name plus three params; the same JSON is also
                    // sent in the "json" header.
                    JSONObject json = new JSONObject();
                    json.put("funcion", "obtener_mensajes");
                    json.put("param", "");
                    json.put("param2", "100");
                    json.put("param3", "");

                    HttpParams httpParams = new BasicHttpParams();
                    // Both the connect and the socket read timeout use TIMEOUT.
                    HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
                    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

                    HttpClient httpclient = new DefaultHttpClient(httpParams);
                    String restStr = "http://chat.example/ws_funciones.php";
                    HttpPost request = new HttpPost(restStr);

                    // The body is encoded as UTF-8 bytes so non-ASCII text keeps its characters.
                    request.setEntity(new ByteArrayEntity(
                            json.toString().getBytes("UTF8")));

                    request.setHeader("json", json.toString());
                    HttpResponse response = httpclient.execute(request);

                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        InputStream instream = entity.getContent();
                        String result = RestClient
                                .convertStreamToString(instream);
                        // The client is shut down after reading, since each request builds its own
                        // client.
                        httpclient.getConnectionManager().shutdown();
                        Log.i("Read from server", result);
                        try {
                            // split takes a regex, hence the escaped pipe; a reply "1|[...]"
                            // yields status 1 and the JSON array text in arr_id[1]. A status of 1
                            // with no pipe makes arr_id[1] throw, caught below as -2.
                            String[] arr_id = result.split("\\|");
                            try {
                                // A non-numeric status leaves iResult at -1.
                                iResult = Integer.parseInt(arr_id[0]
                                        .trim());
                            } catch (Exception e) {

                            }
                            if (iResult == 1) {


                                Jarray = Util.procesarJson(arr_id[1]);
                                // An empty or non-array payload keeps status 1 but leaves mensajes
                                // null, so onPostExecute keeps the current list.
                                if (Jarray != null && Jarray.isJsonArray() && Jarray.size() > 0) {
                                    try {
                                        mensajes = Util.procesaMessages(Jarray);
                                    } catch (Exception e) {
                                        return -4;
                                    }
                                    try {
                                        // Once the index reaches 999, the table and index reset
                                        // and colours are handed out from the start again, so a
                                        // sender seen before may get a different colour.
                                        if(indexColor >= 999){
                                            indexColor = 0;
                                            listaUsuario = new ArrayList<Usuario>();
                                        }
                                        // First pass registers each unseen sender id with the next
                                        // palette colour; with indexColor at 0 and three new
                                        // senders, they take entries 1, 2 and 3.
                                        for (MessageServer m : mensajes) {
                                            boolean usuarioencontrado = false;
                                            for (Usuario user : listaUsuario) {
                                                if (user.getCod() == m.get_idUser()) {
                                                    usuarioencontrado = true;
                                                    break;
                                                }
                                            }
                                            if(!usuarioencontrado){
                                                Usuario usuario = new Usuario();
                                                usuario.setCod(m.get_idUser());
                                                usuario.setNombre(m.get_name());
                                                // The modulo keeps the index in range even when the
                                                // pre-increment passes 999 within one batch: 1000 %
                                                // 1000 gives entry 0.
                                                usuario.setcodColor(listaColores.get(++indexColor % listaColores.size()));
                                                listaUsuario.add(usuario);
                                            }
                                        }
                                        // Second pass copies each sender's colour onto its
                                        // messages, flags messages whose user id equals
                                        // usuarioLogueado as mine, and sets each status flag to
                                        // false.
                                        for (MessageServer m : mensajes) {
                                            for (Usuario user : listaUsuario) {
                                                if(m.get_idUser() == user.getCod()){
                                                    m.setColor(user.getcodColor());
                                                    break;
                                                }
                                            }
                                            if(m.get_idUser() == usuarioLogueado){
                                                m.setMine(true);
                                            }else {
                                                m.setMine(false);
                                            }
                                            m.setStatusMessage(false);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        System.out.println("ERROR 1: " + e.getMessage());
                                    }

                                }

                            }


                        } catch (Exception ee) {
                            iResult = -2;
                            ee.printStackTrace();
                        }
                    } else {
                        iResult = 0;
                    }

                } catch (Exception e) {
                    iResult = -1;
                    e.printStackTrace();

                }


                return iResult;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // On success the shared list is replaced with the fetched one when present, the
                // adapter is created or refilled, the list optionally scrolls to the end, and the
                // last message's id is saved.
                if (ret == 1) {
                    if (mensajes != null) listaMensajesServidor = mensajes;

                    try {
                        if (adapter == null) {

                            adapter = new MessageAdapter(getActivity().getApplicationContext(), listaMensajesServidor);
                            lista_chat.setAdapter(adapter);

                        } else {
                            ((MessageAdapter) lista_chat.getAdapter()).refill(listaMensajesServidor);
                        }
                        // Scrolls to the last row only when
                        // MainActivity.isUltimoMensaje_chatGeneral is set.
                        if (MainActivity.isUltimoMensaje_chatGeneral) {
                            lista_chat.setSelection(listaMensajesServidor.size() - 1);
                        }
                        if(listaMensajesServidor != null &&listaMensajesServidor.size() > 0){
                            // Saves the id of the list's last message under
                            // Constantes.ultimoIDChatGeneral.
                            Util.guardarPreferencia(Constantes.ultimoIDChatGeneral, String.valueOf(listaMensajesServidor.get(listaMensajesServidor.size() - 1).get_idmessage()), getActivity().getApplicationContext());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ret == -4) {
                    // Only -4 is logged; other failures are silent and polling goes on at the next
                    // interval.
                    System.out.println("error procesando mensajes servidor");
                }
            }

        }

        /**
         * Same request shape as the message fetch but for the topic; a status of 1 with a
         * non-empty array sets the static listaTopico, and onPostExecute shows the banner with the
         * first topic's title. A parsing failure inside procesaTopico keeps status 1 and leaves
         * listaTopico as it was.
         */
        class task_getTopico extends AsyncTask<Void, String, Integer> {
            Gson gson = new Gson();
            JsonArray Jarray = null;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Integer doInBackground(Void... data) {
                int iResult = -1;
                try {

                    JSONObject json = new JSONObject();
                    json.put("funcion", "obtener_topico");
                    json.put("param", "");
                    json.put("param2", "100");
                    json.put("param3", "");

                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
                    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

                    HttpClient httpclient = new DefaultHttpClient(httpParams);
                    String restStr = "http://chat.example/ws_funciones.php";
                    HttpPost request = new HttpPost(restStr);

                    request.setEntity(new ByteArrayEntity(
                            json.toString().getBytes("UTF8")));

                    request.setHeader("json", json.toString());
                    HttpResponse response = httpclient.execute(request);

                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        InputStream instream = entity.getContent();
                        String result = RestClient
                                .convertStreamToString(instream);
                        httpclient.getConnectionManager().shutdown();
                        Log.i("Read from server", result);
                        try {
                            String[] arr_id = result.split("\\|");
                            try {
                                iResult = Integer.parseInt(arr_id[0]
                                        .trim());
                            } catch (Exception e) {

                            }
                            if (iResult == 1) {

                                Jarray = Util.procesarJson(arr_id[1]);
                                if (Jarray != null && Jarray.isJsonArray() && Jarray.size() > 0) {
                                    try {
                                        listaTopico = Util.procesaTopico(Jarray);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        } catch (Exception ee) {
                            iResult = -2;
                            ee.printStackTrace();
                        }
                    } else {
                        iResult = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    iResult = -1;
                }


                return iResult;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // Any exception while showing the banner is swallowed, leaving it in whatever
                // state it had reached.
                if (ret == 1) {
                    try {
                        if (listaTopico != null) {
                            try {
                                // Views are looked up through getView(); if the fragment's view is
                                // gone it returns null, and the exception is caught below.
                                LinearLayout linear_topico = (LinearLayout) getView().findViewById(R.id.linear_forotab_topico);
                                linear_topico.setVisibility(View.VISIBLE);
                                TextView tv_titulo = (TextView) getView().findViewById(R.id.texto_topico_titulo);
                                tv_titulo.setText(listaTopico.get(0).get_titulo());
                            } catch (Exception e) {

                            }

                        }

                    } catch (Exception e) {

                    }
                }

            }

        }


        /**
         * Posts the message text as param and the user id as param3, reading only the status from
         * the reply. Success starts an immediate fetch so the server's list replaces the local
         * copy; any other status shows an error toast.
         */
        class task_insertarMensaje extends AsyncTask<String, Void, Integer> {
            String mensaje = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Integer doInBackground(String... data) {
                int iResult = -1;

                try {
                    // data[0] is the message and data[1] the user id as a string; a missing
                    // element throws and yields -1.
                    mensaje = data[0].toString();
                    JSONObject json = new JSONObject();
                    json.put("funcion", "graba_mensaje");
                    json.put("param", mensaje);
                    json.put("param2", "100");
                    json.put("param3", data[1].toString());

                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
                    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

                    HttpClient httpclient = new DefaultHttpClient(httpParams);
                    String restStr = "http://chat.example/ws_funciones.php";
                    HttpPost request = new HttpPost(restStr);

                    request.setEntity(new ByteArrayEntity(
                            json.toString().getBytes("UTF8")));

                    request.setHeader("json", json.toString());
                    HttpResponse response = httpclient.execute(request);

                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        InputStream instream = entity.getContent();
                        String result = RestClient
                                .convertStreamToString(instream);
                        httpclient.getConnectionManager().shutdown();
                        try {
                            // Only the status field is read; the rest of the reply is ignored.
                            String[] arr_id = result.split("\\|");
                            try {
                                iResult = Integer.parseInt(arr_id[0]
                                        .trim());
                            } catch (Exception e) {

                            }


                        } catch (Exception ee) {
                            iResult = -2;
                            ee.printStackTrace();
                        }

                    } else {
                        iResult = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    iResult = -1;
                }


                return iResult;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // On failure the locally appended message stays in the list until the next fetch
                // replaces it.
                if (ret == 1) {
                    new task_getMessages().execute();
                } else {
                    Util.getToast("Ocurrió un error en el servidor.Por favor, vuelva a intentarlo.", -1, getActivity()).show();
                }
            }

        }

        /**
         * Shows a progress dialog while the nickname and email are checked by the server, whose
         * reply carries the new user id in its third field. Status 1 saves id and name, sets
         * usuarioLogueado, fetches messages and closes the nickname dialog; -1 shows a connection
         * toast; any other status is shown as a taken nickname.
         */
        class task_validarUsuario extends AsyncTask<String, Void, Integer> {
            String nombre = "";
            String mail = "";
            int id_usuario = -1;

            @Override
            protected void onPreExecute() {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setCancelable(true);
                pDialog.setMessage(getString(R.string.aguarde_por_favor));
                pDialog.setIcon(R.drawable.ic_launcher);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                pDialog.setIndeterminate(true);
                getActivity().setProgressBarVisibility(true);
                pDialog.show();
                // SDK_INT above 10 means API 11 or later, where the number and percent format
                // setters are called.
                if (Build.VERSION.SDK_INT > 10) {
                    pDialog.setProgressNumberFormat(null);
                    pDialog.setProgressPercentFormat(null);
                }

                super.onPreExecute();

            }

            @Override
            protected Integer doInBackground(String... data) {
                int iResult = -1;

                try {
                    nombre = data[0].toString();
                    mail = data[1].toString();

                    JSONObject json = new JSONObject();
                    json.put("funcion", "valida_nombre");
                    json.put("param", nombre);
                    json.put("param2", "100");
                    json.put("param3", mail);

                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
                    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

                    HttpClient httpclient = new DefaultHttpClient(httpParams);
                    String restStr = "http://chat.example/ws_funciones.php";
                    HttpPost request = new HttpPost(restStr);

                    request.setEntity(new ByteArrayEntity(
                            json.toString().getBytes("UTF8")));

                    request.setHeader("json", json.toString());
                    HttpResponse response = httpclient.execute(request);

                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        InputStream instream = entity.getContent();
                        String result = RestClient
                                .convertStreamToString(instream);
                        httpclient.getConnectionManager().shutdown();
                        Log.i("Read from server", result);
                        try {
                            String[] arr_id = result.split("\\|");
                            try {
                                iResult = Integer.parseInt(arr_id[0]
                                        .trim());
                            } catch (Exception e) {

                            }
                            // The id is read from the third field whenever the status is not -1; a
                            // reply with fields 1, anything, 57 yields status 1 and id 57.
                            if (iResult != -1) {
                                try {
                                    // An unparsable id is logged and id_usuario stays -1; with
                                    // status 1 that -1 is then saved, which recreateAllView reads
                                    // as no user.
                                    id_usuario = Integer.parseInt(arr_id[2]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (Exception ee) {
                            iResult = -2;
                            ee.printStackTrace();
                        }

                    } else {
                        iResult = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    iResult = -1;
                }


                return iResult;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // The progress dialog is closed first, whatever the result.
                try {
                    pDialog.dismiss();
                    pDialog.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ret == 1) {

                    Util.getToast(getString(R.string.usuario_creado_correctamente_sea_el_primero_en_comentar_), -1, getActivity()).show();
                    // Id and name are saved so addNewMessage and later resumes see the new user.
                    Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO, String.valueOf(id_usuario), getActivity().getApplicationContext());
                    Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO_NOMBRE, nombre, getActivity().getApplicationContext());
                    usuarioLogueado = id_usuario;
                    new task_getMessages().execute();
                    try {
                        cdialog.cancel();

                    } catch (Exception e) {

                    }
                } else if (ret == -1) {
                    // -1 covers both a failed request and an unparsable status; the nickname error
                    // is cleared.
                    Toast.makeText(getActivity().getBaseContext(),
                            R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo, Toast.LENGTH_LONG).show();
                    tv_text_usuario.setError(null);
                } else {
                    // Status 0 (no body), -2 and any other server status all land here and mark
                    // the nickname as taken.
                    tv_text_usuario.setError(getString(R.string.usuario_existente_cambiar));
                }

            }

        }
    }
}
