/*
 * Static helpers for an Android app. They cover locale and external-storage checks, private
 * preferences, date and time strings, SHA-1 and HMAC-SHA1 hex digests, HTTP parameter lists and
 * query strings, "bulto.suelto" quantity and "kilos.gramos" weight strings with a three-digit
 * fraction, Gson parsing of JSON arrays into model lists, a custom toast, keyboard hiding and a
 * profile-picture download. Most methods are stateless. The shared state is the static ctx,
 * instance and KEY_FIRSTENTRY_1, which only the constructor sets. init must run before
 * cargarPreferenciaEstatica or getInstanceUtil are useful.
 */
package bridatro.clases;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import bridatro.hinchadaargentina.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Util {
    /**
     * Static although the constructor assigns it, so every new Util(...) replaces it for all
     * callers; cargarPreferenciaEstatica reads preferences through it.
     */
    private static Context ctx;
    /**
     * Built per app version, for example versionName "1.2" gives "KEY_FIRSTENTRY_1.2"; it stays
     * null until a Util is constructed.
     */
    public static String KEY_FIRSTENTRY_1;
    public static final String CONFIG_EMPRESA = "CONFIG_EMPRESA";   // nombre del archivo xml
    public static final String KEY_COUNT_USES = "KEY_COUNT_USES"; // key del dato
    /**
     * Name of the preferences file shared by guardarPreferencia, cargarPreferencia and
     * cargarPreferenciaEstatica.
     */
    public static final String sharedPrefkey = "sharedSamDeposito";
    private static Util instance;
    public static String TAG = " | UTIL | ";

    public Util(Context ctx) {
        this.ctx = ctx;
        try {
            // A null versionName is concatenated as the text "null"; only an unknown package falls
            // back to the "_0" key.
            KEY_FIRSTENTRY_1 = "KEY_FIRSTENTRY_" + ctx.getPackageManager().
                    getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            KEY_FIRSTENTRY_1 = "KEY_FIRSTENTRY_0";
            e.printStackTrace();
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static Util getInstanceUtil() {
        return instance;
    }

    /**
     * The first Context passed wins; later calls do nothing because instance is already set. There
     * is no synchronization, so concurrent first calls could each construct a Util.
     */
    public static void init(Context ctx) {
        if (instance == null) {
            instance = new Util(ctx);
        }
    }

    public static int minutesDiff(Date earlierDate, Date laterDate) {
        if (earlierDate == null || laterDate == null)
            return 0;

        // Each timestamp is truncated to whole minutes before subtracting, so the result counts
        // minute boundaries crossed rather than elapsed time. For example, 59,999 ms and 60,000 ms
        // give 0 and 1, so the difference is 1 although only one millisecond passed. A later date
        // earlier than the first gives a negative value.
        return (int) ((laterDate.getTime() / 60000) - (earlierDate.getTime() / 60000));
    }

    public static String getlanguage() {
        String language;
        // Substring test on the whole locale string, country part included, tried in the order en,
        // es, pt, so the first match wins. Any other locale falls back to "es".
        if (Locale.getDefault().toString().contains("en")) {
            language = "en";//en: ingles
        } else if (Locale.getDefault().toString().contains("es")) {
            language = "es"; //es: español
        } else if (Locale.getDefault().toString().contains("pt")) {
            language = "pt"; //pt: portugues
        } else {
            language = "es";
        }
        return language;
    }

    public static boolean chequeaSoporteExterno() {
        /* Se puede leer y escribir en medios externos */
        boolean mExternalStorageAvailable = false;
        /* Se puede escribir en medios externos */
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED sets both flags, so the method returns true only when storage is
        // mounted read-write.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            /* Se puede leer y escribir en medios externos */
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            /* Se puede leer un medio externo */
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else if (Environment.MEDIA_SHARED.equals(state)) {
            /* Medio compartido por USB: no disponible */
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        } else {
            /* Algo diferente ocurre */
            mExternalStorageAvailable = mExternalStorageWriteable = false;
            Log.i("err", "State=" + state + " Not good");
        }
        Log.i("UTIL", "Available=" + mExternalStorageAvailable + " Writeable=" +
                mExternalStorageWriteable + " State" + state);
        if ((mExternalStorageAvailable) && (mExternalStorageWriteable))
            return true;
        else
            return false;
    }

    public static void guardarPreferencia(String key, String datos, Context c) {
        // Mode 0 is the private mode, so only this app can read the file.
        SharedPreferences settings = c.getSharedPreferences(sharedPrefkey, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, datos);
        // commit writes synchronously and its success flag is ignored, so a failed write goes
        // unnoticed here.
        editor.commit();
    }

    public static String cargarPreferencia(String key, String datos, Context c) {
        SharedPreferences settings = c.getSharedPreferences(sharedPrefkey, 0);
        // datos is the default, returned when the key has never been stored.
        return settings.getString(key, datos);
    }

    public static String cargarPreferenciaEstatica(String key, String datos) {
        // ctx is null until init or the constructor has run, and in that case this line throws
        // NullPointerException.
        SharedPreferences settings = ctx.getSharedPreferences(sharedPrefkey, 0);
        return settings.getString(key, datos);
    }

    public static final boolean esEmailValido(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String formateaFecha(Date resDate) throws ParseException {
        // Uses the device's default time zone and locale, so the same Date renders differently
        // across devices.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String fecha = formatter.format(resDate);
        return fecha;
    }

    public static String traerFecha(String fechaServidor) {
        String fecha = "--";
        try {

            SimpleDateFormat formatterDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("E, MMM dd HH:mm:ss");
            // Any parse failure, including a null or wrongly shaped input, is swallowed and the
            // method returns "--". Day and month names follow the default locale.
            Date resDate = formatterDT.parse(fechaServidor);
            fecha = formatter.format(resDate);
        } catch (Exception e) {
        }

        return fecha;
    }

    public static String traerFechaUTC_GMT(String fechaServidor) throws ParseException {

        String fecha = "--";
        try {
            SimpleDateFormat fmt_entrada = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat fmt_salida = new SimpleDateFormat("E, MMM dd HH:mm");
            // The input is parsed in the device time zone but printed in GMT, so the hour shifts
            // by the device offset. For example, on a UTC-3 device an input of 21:00 prints as
            // 00:00 of the following day.
            fmt_salida.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date resDate = fmt_entrada.parse(fechaServidor);
            fecha = fmt_salida.format(resDate);

        } catch (Exception e) {
        }

        return fecha;
    }

    public static String traerHora(String fechaServidor) throws ParseException {

        String hora = "--";
        try {
            SimpleDateFormat formatterDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date resDate = formatterDT.parse(fechaServidor);
            // A server value with time part 13:45:07 yields "13:45 hs.". The suffix is appended
            // outside the try, so a failure returns "-- hs.".
            hora = formatter.format(resDate);
        } catch (Exception e) {
        }

        return hora + " hs.";
    }

    public static String traerHoraSeg(Date fecha) {
        String s = " ";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // A null or unformattable date leaves s as a single space.
            s = formatter.format(fecha);
        } catch (Exception e) {
        }
        return s;
    }

    // El algoritmo SHA-1 genera un 'hash' de 160 bits (20 bytes) de todos los datos pasados.
    public static String ConvertirASha(String password) {
        String sha1 = "";
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            // Only the two checked exceptions are caught, in which case "" is returned. A null
            // password throws NullPointerException to the caller.
            crypt.update(password.getBytes("UTF-8"));
            sha1 = byteToHex(crypt.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    private static String byteToHex(final byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            // Formatter prints a negative byte as its unsigned value, so each byte gives exactly
            // two lowercase digits: 10 gives "0a" and -1 gives "ff". A 20-byte SHA-1 digest
            // therefore yields 40 characters.
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    // Generar la firma hmac HmacSHA1
    public static String sha1(String s, String keyString) throws Exception {
        SecretKeySpec key = new SecretKeySpec((keyString).getBytes("UTF-8"), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(key);
        byte[] bytes = mac.doFinal(s.getBytes("UTF-8"));
        // BigInteger(1, ...) treats the bytes as positive. The 040 width restores leading zeros
        // that BigInteger drops, so a digest starting with byte 0x00 still gives 40 hex digits.
        // All exceptions propagate to the caller.
        return String.format("%040x", new BigInteger(1, bytes));
    }

    public static List<NameValuePair> agregarParametrosNVPS(Vector<String> nombreParametro, Vector<String> contenidoParametro) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        HashMap<String, String> parametros = new HashMap<String, String>();
        Set<Map.Entry<String, String>> setParameterServer;
        Iterator<Map.Entry<String, String>> iteratorServer;
        Map.Entry<String, String> map;

        try {
            // Names and values are paired by index. If the vector sizes differ, nothing is added
            // and an empty list is returned. A repeated name keeps only its last value.
            if (contenidoParametro.size() == nombreParametro.size()) {
                for (int i = 0; i < contenidoParametro.size(); i++) {
                    parametros.put(nombreParametro.get(i), contenidoParametro.get(i));
                }
            }
            setParameterServer = parametros.entrySet();
            iteratorServer = setParameterServer.iterator();
            // Output order is HashMap iteration order, not input order.
            while (iteratorServer.hasNext()) {
                map = iteratorServer.next();
                // A null value throws NullPointerException on toString; the catch then returns
                // null instead of a list, as it does for null vectors.
                nvps.add(new BasicNameValuePair(map.getKey().toString(), map.getValue().toString()));
            }
        } catch (Exception e) {
            Log.e("***ERROR-NVPS", e.getMessage());
            nvps = null;
        }
        return nvps;
    }

    public static String convertirParametrosParaServicio(Vector<String> nombreParametro, Vector<String> contenidoParametro) {
        String parametrosConcat = "";
        HashMap<String, String> parametros = new HashMap<String, String>();
        Set<Map.Entry<String, String>> setParameterServer;
        Iterator<Map.Entry<String, String>> iteratorServer;
        Map.Entry<String, String> map;

        try {
            if (contenidoParametro.size() == nombreParametro.size()) {
                for (int i = 0; i < contenidoParametro.size(); i++) {
                    parametros.put(nombreParametro.get(i), contenidoParametro.get(i));
                }
            }
            setParameterServer = parametros.entrySet();
            iteratorServer = setParameterServer.iterator();
            while (iteratorServer.hasNext()) {
                map = iteratorServer.next();
                // Only values are URL-encoded (UTF-8, so a space becomes "+"); keys are used as
                // given. "&" is placed only between entries because hasNext is checked after next.
                // For names [a,b] and values ["x y","1"] the result is "a=x+y&b=1" or "b=1&a=x+y",
                // depending on hash order, and an empty map gives "".
                parametrosConcat = parametrosConcat + map.getKey().toString() + "=" + URLEncoder.encode(map.getValue().toString(), "UTF-8") + (iteratorServer.hasNext() ? "&" : "");
            }
        } catch (Exception e) {
            Log.e("***ERROR CONCATENAR PARAMETOS", e.getMessage());
            parametrosConcat = null;
        }
        return parametrosConcat;
    }


    public static String calcularCantidadesDescargadas(int cantidadBulto, int cantidadSuelto, int presentacion) {
        String valor;
        // The pattern pads the unit part to at least three digits (7 prints as "007"), but a value
        // of 1000 or more prints in full.
        NumberFormat formatoDespuesComa = new DecimalFormat("000");
        // A presentacion of 0 is treated as 1 so the modulo and division below cannot divide by
        // zero.
        if (presentacion == 0) presentacion = 1;

        // Carries whole packs out of the loose units. For example, bulto 2, suelto 25 and
        // presentacion 12 give resto 1 and bulto 2+2, so the result is "4.001".
        if (cantidadSuelto >= presentacion) {
            int resto = cantidadSuelto % presentacion;
            cantidadBulto = cantidadBulto + ((cantidadSuelto - resto) / presentacion);
            cantidadSuelto = resto;
        }

        // A negative suelto is printed as its absolute value, and any non-negative bulto is
        // replaced by bulto-(bulto+1), which is always -1. For example, bulto 3 and suelto -5 give
        // "-1.005". A negative bulto is left unchanged.
        if (cantidadSuelto < 0) {
            cantidadSuelto = Math.abs(cantidadSuelto);
            if (cantidadBulto >= 0) {
                cantidadBulto = cantidadBulto - (cantidadBulto + 1);
            }
        }

        valor = cantidadBulto + "." + formatoDespuesComa.format(new Integer(cantidadSuelto));
        return valor;
    }


    public static String calcularCantidadesDescargadasParaTotales(int cantidadBulto, int cantidadSuelto, int presentacion) {
        NumberFormat formatoDespuesComa = new DecimalFormat("000");
        String valor;
        String mascara = "";
        boolean isNegativo = false;
        int cantidadSueltoAbs = Math.abs(cantidadSuelto);
        int cantidadBultoAbs = Math.abs(cantidadBulto);
        if (presentacion == 0) {
            presentacion = 1;
        }

        // The result is sign plus magnitude, which avoids mixed signs. For example, with
        // presentacion 12, bulto 1 and suelto -30 give total -18, printed as "-1.006", and bulto
        // -1 with suelto 12 gives total 0, printed as "0.000". The multiplication is plain int
        // arithmetic.
        if (cantidadSueltoAbs >= presentacion) {
            // sueltos de una presentacion o mas, positivos o negativos: bultos y sueltos se suman
            // en unidades y el signo del total va en la mascara
            int total = cantidadBulto * presentacion + cantidadSuelto;
            isNegativo = total < 0;
            cantidadBulto = Math.abs(total) / presentacion;
            cantidadSuelto = Math.abs(total) % presentacion;

        } else if (cantidadSuelto < 0) {
            // When the whole quantity is non-positive, both parts become their magnitudes and the
            // sign goes into the mask. For example, bulto -2 and suelto -5 give "-2.005".
            if (cantidadBulto <= 0) {
                isNegativo = true;
                cantidadSuelto = cantidadSueltoAbs;
                cantidadBulto = cantidadBultoAbs;
            } else {
                //LLEVAR DE BULTO A SUELTO PARA HACER LA RESTA DE LOS SUELTOS
                cantidadBulto = cantidadBultoAbs - 1;
                cantidadSuelto = presentacion - cantidadSueltoAbs;
            }
        } else if (cantidadSuelto > 0 && cantidadBulto < 0) {
            // A negative bulto with positive suelto is rewritten as a negative magnitude. For
            // example, bulto -3, suelto 5 and presentacion 12 is -31 units, which gives bulto 2,
            // suelto 7 and the result "-2.007".
            isNegativo = true;
            cantidadSuelto = presentacion - cantidadSuelto;
            cantidadBulto = cantidadBultoAbs - 1;
        }
        // The minus sign is dropped when both parts are zero, so "-0.000" is never produced.
        if ((isNegativo) && ((cantidadBulto != 0) || (cantidadSuelto != 0))) {
            mascara = "-";
        } else {
            mascara = "";
        }

        valor = mascara + cantidadBulto + "." + formatoDespuesComa.format(new Integer(cantidadSuelto));

        return valor;
    }


    public static String calcularCantidadesDescargadas(String valor, int presentacion) {

        NumberFormat formatoDespuesComa = new DecimalFormat("000");
        int cantidadBulto = 0;
        int cantidadSuelto = 0;

        // Without a "." both parts stay 0, so "12" yields "0.000". The digits after the dot are a
        // unit count, not a decimal fraction, so "2.5" means 5 units. Non-numeric parts throw
        // NumberFormatException and a null valor throws NullPointerException.
        if (valor.contains(".")) {
            // Integer.parseInt("-0") is 0, so the sign of an input like "-0.005" is lost and the
            // result is "0.005".
            cantidadBulto = Integer.parseInt(valor.substring(0, valor.indexOf(".", 0)));
            cantidadSuelto = Integer.parseInt(valor.substring(valor.indexOf(".", 0) + 1, valor.length()));
        }

        if (presentacion == 0) presentacion = 1;

        // Same carry and negative handling as the int overload. For example, "2.025" with
        // presentacion 12 gives "4.001".
        if (cantidadSuelto >= presentacion) {

            int resto = cantidadSuelto % presentacion;
            cantidadBulto = cantidadBulto + ((cantidadSuelto - resto) / presentacion);
            cantidadSuelto = resto;
        }

        if (cantidadSuelto < 0) {
            cantidadSuelto = Math.abs(cantidadSuelto);
            if (cantidadBulto >= 0) {
                cantidadBulto = cantidadBulto - (cantidadBulto + 1);
            }
        }
        valor = cantidadBulto + "." + formatoDespuesComa.format(new Integer(cantidadSuelto));

        return valor;
    }

    public static String calcularCantidadesDescargadasParaVaciosAuto(int cantidadBulto, int cantidadSuelto, int presentacion, int unidXblt) {
        NumberFormat formatoDespuesComa = new DecimalFormat("000");
        String valor;
        if (presentacion == 0) presentacion = 1;

        if (cantidadSuelto >= presentacion) {
            int resto = cantidadSuelto % presentacion;
            cantidadBulto = cantidadBulto + ((cantidadSuelto - resto) / presentacion);
            cantidadSuelto = resto;
        }
        // When a pack holds a single unit, the loose part is printed as "000" whatever it is.
        int t = (unidXblt == 1) ? 0 : cantidadSuelto;
        valor = cantidadBulto + "." + formatoDespuesComa.format(new Integer(t));
        return valor;
    }

    public static String calcularFormatoPeso(String peso) {
        NumberFormat formatoDespuesComa = new DecimalFormat("000");
        String cantidadKilos;
        String cantidadGramos = "0";
        if (peso.contains(".")) {
            cantidadKilos = peso.substring(0, peso.indexOf(".", 0));
            cantidadGramos = peso.substring(peso.indexOf(".", 0) + 1, peso.length());
        } else {
            cantidadKilos = peso;
        }

        // la fraccion son gramos: "5" es 500
        return cantidadKilos + "." + formatoDespuesComa.format(new Integer(String.format("%-3s", cantidadGramos).replace(' ', '0')));
    }

    public static String calcularFormatoPeso(String kilos, String gramos) {
        String gramosFormateado = "000";
        // Grams of one or two digits are right-padded ("5" gives "500"), and three digits are kept
        // as given. An empty string or more than three digits falls back to "000", so ("2","1234")
        // gives "2.000". Kilos are not checked.
        if (gramos.length() < 3) {
            if (gramos.length() == 2) gramosFormateado = gramos + "0";
            else if (gramos.length() == 1) gramosFormateado = gramos + "00";
        } else if (gramos.length() == 3) {
            gramosFormateado = gramos;
        }
        return kilos + "." + gramosFormateado;
    }

    static public boolean esPar(int numero) {
        boolean esPar = false;
        // Java's remainder takes the dividend's sign, so -3 % 2 is -1; the comparison with 0 is
        // still correct for negative numbers.
        esPar = ((numero % 2) == 0) ? true : false;
        return esPar;
    }

    public static String[] nameGenerator(int nameSize, int numberNames) {

        String strResult = "";
        String strAllResults = "";
        String[] vecVocals = {"a", "e", "i", "o", "u"};
        String[] vecConsonant = {"b", "c", "d", "f", "g", "h", "j", "k", "l", "m", "n", "p", "q", "r", "s", "t", "v", "w", "x", "y", "z"};
        // A negative numberNames throws NegativeArraySizeException here, and a nameSize of 0
        // yields empty strings.
        String[] arrNombres = new String[numberNames];
        String strLetter;
        int ranLetterPosition, intLetterSize;

        for (int j = 0; j < numberNames; j++) { //loop principal para obtener lo deseado
            for (int i = 0; i < nameSize; i++) {
                // Even positions (0, 2, …) pick a consonant or a vowel on a coin flip, and odd
                // positions always pick a vowel, so a name never has two consonants in a row. With
                // nameSize 4 the result might be "Bima" or "Aeio". A new Random is created for
                // every draw.
                if (i % 2 == 0) { // en los pares puede ir consonante o vocal
                    if (new Random().nextBoolean() == true) {
                        //consontante
                        intLetterSize = vecConsonant.length;
                        ranLetterPosition = new Random().nextInt(intLetterSize);
                        strLetter = vecConsonant[ranLetterPosition];
                        // Only the first letter is capitalized.
                        if (i == 0)
                            strResult += strLetter.toUpperCase();
                        else
                            strResult += strLetter;
                    } else {
                        //vocal
                        intLetterSize = vecVocals.length;
                        ranLetterPosition = new Random().nextInt(intLetterSize);
                        strLetter = vecVocals[ranLetterPosition];
                        if (i == 0)
                            strResult += strLetter.toUpperCase();
                        else
                            strResult += strLetter;
                    }

                } else {
                    // en los impares solo existe vocal
                    intLetterSize = vecVocals.length;
                    ranLetterPosition = new Random().nextInt(intLetterSize);
                    strLetter = vecVocals[ranLetterPosition];
                    strResult += strLetter;
                }
            }
            arrNombres[j] = strResult; // guardar el resultado
            // Reset so each name starts empty instead of appending to the previous one.
            strResult = ""; // limpiar el buffer
        }
        System.out.println("Resultado: " + strAllResults);
        return arrNombres;
    }

    // redondea decimales
    public static double roundTwoDecimals(double d) {
        double ret = 0;
        try {
            // DecimalFormat rounds half-even by default, so 0.125 becomes 0.12 and 0.375 becomes
            // 0.38. "#.##" also drops trailing zeros and has no grouping separators.
            DecimalFormat twoDForm = new DecimalFormat("#.##");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            // Forcing '.' keeps the output parseable by Double.valueOf. In a locale that uses a
            // comma separator, the formatted text would otherwise fail to parse, and the method
            // would return 0.
            dfs.setDecimalSeparator('.');
            twoDForm.setDecimalFormatSymbols(dfs);
            ret = Double.valueOf(twoDForm.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void ocultarTecladoVirtual(Context context, Activity activity){
        try{
            InputMethodManager inputManager = (InputMethodManager)context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // getCurrentFocus() returns null when no view has focus; the resulting
            // NullPointerException is caught, so the call then does nothing.
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static Toast getToast(String  descripcion,int drawable,Activity activity){
        LayoutInflater inflater = activity.getLayoutInflater();
        // findViewById may return null if the activity has no view with that id, in which case the
        // layout is inflated without a parent.
        View layout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) activity.findViewById(R.id.custom_toast_layout));


        TextView text = (TextView) layout.findViewById(R.id.textoToast);
        text.setText(descripcion);
        //seteando el tamaño de la letra
        text.setTextSize(23);

        // Pass -1 to keep the layout's default image; any other value is applied as a background
        // resource, not as the image source.
        if(drawable != -1){
            ImageView img = (ImageView) layout.findViewById(R.id.imagenToast);
            img.setBackgroundResource(drawable);
        }

        Toast toast=new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        // The toast is only configured; the caller must call show().
        return toast;
    }

    public static JsonArray procesarJson(String data){
        JsonArray Jarray=null;
        try{

            String start = "[{";
            String end = "}]";
            String ret = "";
            int aux_posicionInicial;
            int aux_posicionFinal;
            // Cuts from the first "[{" to the first "}]" after it, +2 so both brackets are kept;
            // for example, the text ok[{"a":1}]x gives [{"a":1}]. An array of objects nested
            // inside ends the cut early.
            if(data.length() > 1){
                aux_posicionInicial=data.indexOf(start,0);
                if(aux_posicionInicial==-1){
                    // Input with no "[{" returns an empty array, not null.
                    return new JsonArray();
                }
                aux_posicionFinal = data.indexOf(end,aux_posicionInicial+1);
                if(aux_posicionFinal!=-1){
                    ret = data.substring(aux_posicionInicial,aux_posicionFinal+2);
                }
            }
            JsonParser parser = new JsonParser();
            // If data is one character or shorter, or has no closing "}]", ret stays "" and does
            // not parse as an array. That case, any malformed JSON and a null data all end in the
            // empty catch, so the method returns null.
            Jarray = parser.parse(ret).getAsJsonArray();
        }catch (Exception e){
        }
        return Jarray;
    }
    public static List<Topico> procesaTopico(JsonArray jarray) {
        try {
            List<Topico> lista = new ArrayList<Topico>();
            Gson gson = new Gson();
            // Each element is mapped to the model class by Gson field names. A null jarray or a
            // mismatched element is rethrown wrapped in RuntimeException, so the caller gets
            // either the full list or an exception, never a partial list.
            for (JsonElement jsonElement : jarray) {
                Topico obj = gson.fromJson(jsonElement, Topico.class);
                lista.add(obj);
            }
            return lista;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public static List<MensajeFoto> procesaMensajeFoto(JsonArray jarray, Context applicationContext) {
        try {
            List<MensajeFoto> lista = new ArrayList<MensajeFoto>();
            Gson gson = new Gson();
            // Same mapping and failure rule as procesaTopico.
            for (JsonElement jsonElement : jarray) {
                MensajeFoto obj = gson.fromJson(jsonElement, MensajeFoto.class);
                lista.add(obj);
            }
            return lista;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public static List<MessageServer> procesaMessages(JsonArray jarray){

        try{
            List<MessageServer> listaMessageServer = new ArrayList<MessageServer>();

            Gson gson = new Gson();
            // Same mapping and failure rule as procesaTopico.
            for (JsonElement jsonElement : jarray) {
                MessageServer messageServerVO = gson.fromJson(jsonElement, MessageServer.class);
                listaMessageServer.add(messageServerVO);
            }

            return listaMessageServer;

        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }


    /**
     * con esto puedo traer la imagen de perfil, pasando el userID
     * @param userID
     * @return
     */
    public static  Bitmap getFacebookProfilePicture(String userID){
        Bitmap bitmap = null;
        try {
            // imagen de perfil cuadrada de 100x100
            URL imageURL = new URL("https://graph.facebook.com/" + userID + "/picture?type=square&width=100&height=100");
            // This is blocking network I/O, so callers must run it off the UI thread: Android's
            // main-thread network check throws a runtime exception that the IOException catch does
            // not handle.
            InputStream in = imageURL.openConnection() .getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so callers must
            // handle null both for that case and for an IOException.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
