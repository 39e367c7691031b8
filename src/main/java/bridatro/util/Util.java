package bridatro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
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

import bridatro.clases.MessageServer;
import bridatro.clases.Topico;
import bridatro.hinchadaargentina.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Class for all utilities code
 */
public class Util {
	
	public static final String CONFIG_EMPRESA = "CONFIG_EMPRESA";
	public static String KEY_FIRSTENTRY_1 ;
	public static final String KEY_COUNT_USES = "KEY_COUNT_USES";
	
    private static Util instance;
    private static Context ctx;
    public static final String sharedPrefkey = "sharedSamDeposito";
    
    public static String TAG = " | UTIL | ";

    public Util(Context ctx) {
    	Util.ctx = ctx;
    	try {
    		
    		// The version name is part of the key, so each new app version gets a fresh
    		// first-entry key.
    		KEY_FIRSTENTRY_1 = "KEY_FIRSTENTRY_" + ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
    		
    	} catch (PackageManager.NameNotFoundException e) {
    		//Valor por defecto si no se pudo obtener la version
    		KEY_FIRSTENTRY_1 = "KEY_FIRSTENTRY_0";
    		e.printStackTrace();
    	}
    }

    /**
     * Returns null until init() has run.
     */
    public static Util getInstanceUtil() {
        return instance;
    }

    public static void init(Context ctx){
    	// Only the first call creates the instance; contexts passed later are ignored.
    	if(instance == null) {
            instance =  new Util(ctx);
    	}
    }

    /**
     * Each time is truncated to whole minutes before subtracting, so 10:00:59 to 10:01:00 counts 1
     * and 10:00:00 to 10:00:59 counts 0. A null date gives 0.
     */
    public static int minutesDiff(Date earlierDate, Date laterDate) {
        if( earlierDate == null || laterDate == null ) return 0;
        return (int)((laterDate.getTime()/60000) - (earlierDate.getTime()/60000));
    }
      
  
    /**
     * Obtiene el lenguaje de configuracion del sistema
     * 
     * @return en el caso de no ser ingles o portugues siempre se devuelve español
     */
    public static String getlanguage(){
    	// Checks run in the order en, es, pt on the whole locale string, such as "en_US", and the
    	// first substring found wins.
    	if(Locale.getDefault().toString().contains("en"))
			return "en";
		else if(Locale.getDefault().toString().contains("es"))
			return "es";
		else if(Locale.getDefault().toString().contains("pt"))
			return "pt";
		else
			return "es";//por default español
    }
    
    /**
     * Verifica si el almacenamiento externo esta disponible y permite escritura
     * 
     * @return true si esta montado con permiso de escritura
     */
    public static boolean chequeaSoporteExterno() {
    	boolean mExternalStorageAvailable = false;
    	boolean mExternalStorageWriteable = false;
    	String state = Environment.getExternalStorageState();
    	
    	// Only MEDIA_MOUNTED yields true; read-only, shared and any other state yield false.
    	if (Environment.MEDIA_MOUNTED.equals(state)) {
    		mExternalStorageAvailable = mExternalStorageWriteable = true;
    	} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
    		mExternalStorageAvailable = true;
    		mExternalStorageWriteable = false;
    	} else if (Environment.MEDIA_SHARED.equals(state)) {
    		mExternalStorageAvailable = mExternalStorageWriteable = false;
    	} else {
    		Log.i("err", "State=" + state + " Not good");
    		mExternalStorageAvailable = mExternalStorageWriteable = false;
    	}
    	
    	Log.i("UTIL", "Available=" + mExternalStorageAvailable + " Writeable=" + mExternalStorageWriteable + " State" + state);
    	return mExternalStorageAvailable && mExternalStorageWriteable;
    }
    
    /**
     * Guarda una preferencia en forma simple, en estilo key,value. Ésta preferencia perdura mientras no se desinstala la app
     */
    public static void guardarPreferencia(String key, String datos, Context c) {

    	// Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the calling thread waits until
    	// the value is saved.
    	SharedPreferences settings = c.getSharedPreferences(sharedPrefkey,0);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(key, datos);
    	editor.commit();
    }
    
    
    /**
     * Se cargan valores guardados con guardarPreferencia
     * @param key
     * @param datos
     */
    public static String cargarPreferencia(String key, String datos, Context c) {
    	SharedPreferences settings = c.getSharedPreferences(sharedPrefkey,0);
    	String dato = settings.getString(key, datos);
    	return dato;
    }
    
	/**
     * Se cargan valores guardados con guardarPreferencia
     * @param key
     * @param datos
     */
    public static String cargarPreferenciaEstatica(String key, String datos) {
    	// Uses the Context kept by the constructor, so init() must run first; before that ctx is
    	// null and this throws. It reads the same file as cargarPreferencia.
    	SharedPreferences settings = ctx.getSharedPreferences(Util.sharedPrefkey,0);
    	String dato = settings.getString(key, datos);
    	return dato;
    }
   
    
    
    /**
     * Validates if the email is correct 
     * @param target to validate
     * @return true if the email is valid
     */
    public static final boolean esEmailValido(CharSequence target) {
    	 if (target == null)
    	    {
    	         return false;
    	    
    	    } else {
    	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    	    }
    	
    }
    
    /**
     * Formate the given date
     * 
     * @param resDate
     *            date given
     * @return the date in another format
     * @throws ParseException
     *             an exception
     */
    public  static  String formateaFecha(Date resDate) throws ParseException {
	
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		return formatter.format(resDate);
    }
    
	/**
	 * Parsea la fecha del servidor en un string con el formato "E, MMM dd
	 * HH:mm:ss"
	 * 
	 * @param fechaServidor
	 * @return
	 * @throws ParseException
	 */
	public  static  String traerFecha(String fechaServidor) throws ParseException {

		String fecha = "--";

		// Any parse failure, including a null input, is swallowed and returns "--"; the declared
		// ParseException never escapes.
		try {
			// parse the string with Date Time from server
			SimpleDateFormat formatterDT = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// the format to deliver
			SimpleDateFormat formatter = new SimpleDateFormat("E, MMM dd HH:mm:ss");
			//parse
			Date resDate = formatterDT.parse(fechaServidor);
			fecha = formatter.format(resDate);

		} catch (Exception e) {
		}

		return fecha;
	}

	public  static  String traerFechaUTC_GMT(String fechaServidor)
			throws ParseException {

		String fecha = "--";

		try {
			// parse the string with Date Time from server
			SimpleDateFormat fmt_entrada = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// the format to deliver
			SimpleDateFormat fmt_salida = new SimpleDateFormat("E, MMM dd HH:mm");
			// GMT
			fmt_salida.setTimeZone(TimeZone.getTimeZone("GMT"));

			// parse
			Date resDate = fmt_entrada.parse(fechaServidor);
			// The input is parsed in the device's default time zone and printed in GMT, so the
			// shown time moves by the device offset. On a UTC-3 device, 10:00:00 prints as 13:00.
			fecha = fmt_salida.format(resDate);

		} catch (Exception e) {

		}

		return fecha;
	}

	public  static  String traerHora(String fechaServidor)
			throws ParseException {

		String hora = "--";

		try {
			// parse the string with Date Time from server
			SimpleDateFormat formatterDT = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

			Date resDate = formatterDT.parse(fechaServidor);

			hora = formatter.format(resDate);

		} catch (Exception e) {

		}

		// On a parse failure this returns "-- hs.".
		return hora + " hs.";

	}
	
    /**
     * Returns "" when SHA-1 or UTF-8 is unavailable. A null password throws NullPointerException.
     */
    public  static  String ConvertirASha(String password)
    {
    	String sha1 = "";
        MessageDigest crypt;
		try 
		{
			crypt = MessageDigest.getInstance("SHA-1");
			crypt.reset();
			crypt.update(password.getBytes("UTF-8"));
			
			sha1 = byteToHex(crypt.digest());
			
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return sha1;
    }
 
    /**
     * Convierte un Byte Array a una cadena en caracteres hexadecimales
     * @param hash
     * @return
     */
    private  static  String byteToHex(final byte[] hash)
    {
        Formatter formatter = new Formatter();
        for (byte b : hash)
        {
            // For a Byte argument "%02x" prints the unsigned value, so -1 becomes "ff" and each
            // byte adds exactly two characters.
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }
	
	public  static  String sha1(String s, String keyString) throws Exception {
	    SecretKeySpec key = new SecretKeySpec((keyString).getBytes("UTF-8"), "HmacSHA1");
	    Mac mac = Mac.getInstance("HmacSHA1");
	    mac.init(key);

	    byte[] bytes = mac.doFinal(s.getBytes("UTF-8"));

	    // BigInteger(1, ...) reads the MAC as positive and "%040x" restores leading zeros, so the
	    // 20-byte HMAC-SHA1 always yields 40 hex characters.
	    return String.format("%040x", new BigInteger(1, bytes));
	}
	
	 /**
     * Arma un vector de tipo NVPS con todos los parametros a enviar
     * @param nombreParametro
     * @param contenidoParametro
     * @return
     */
    public static List<NameValuePair> agregarParametrosNVPS(Vector<String> nombreParametro, Vector<String> contenidoParametro){
    	
    	List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    	
    	HashMap<String, String> parametros = new HashMap<String, String>();
    	
    	// Any exception, such as one from a null value in contenidoParametro, makes the method
    	// return null.
    	try{
    		
    		// Vectors of different size add nothing, so the result is empty rather than an error.
    		// A repeated name keeps its last value, and output order follows the HashMap, not the
    		// input order.
    		if (contenidoParametro.size()==nombreParametro.size()){
    			
    			for(int i = 0; i<contenidoParametro.size(); i++){
    			
    				//ejemplo: nombreParametro=id & contenidoParametro=11
    				parametros.put(nombreParametro.get(i), contenidoParametro.get(i));
    			}
    		}
    		
    		//guardo cada par en un NameValuePair
    		Set<Map.Entry<String,String>> setParameterServer = parametros.entrySet();
    		Iterator<Map.Entry<String,String>> iteratorServer = setParameterServer.iterator();
    		
    		while(iteratorServer.hasNext()){
    			
    		   Map.Entry<String,String> map = iteratorServer.next();
    		   nvps.add(new BasicNameValuePair(map.getKey().toString(), map.getValue().toString()));
    		   
    		}
    		
			return nvps;
    		
    		
    	}catch(Exception e){
    		
    		Log.e("***ERROR-NVPS",e.getMessage());
    		nvps=null;
    		return nvps;
    		
    	}
    	
    }
    
    /**
     * Arma una cadena con todos los parametros a enviar
     * @param nombreParametro
     * @param contenidoParametro
     * @return cadena de caracterer con el contenido concatenado para su servicio
     */
    public static String convertirParametrosParaServicio(Vector<String> nombreParametro, Vector<String> contenidoParametro){
    	
    	String parametrosConcat = "";
    	HashMap<String, String> parametros = new HashMap<String, String>();
    	
    	try{
    		
    		// Vectors of different size give "".
    		if (contenidoParametro.size()==nombreParametro.size()){
    			
    			for(int i = 0; i<contenidoParametro.size(); i++){
    			
    				//ejemplo: nombreParametro=id & contenidoParametro=11
    				parametros.put(nombreParametro.get(i), contenidoParametro.get(i));
    			}
    		}
    		
    		//creo la cadena concatenada para enviar via servicio
    		Set<Map.Entry<String,String>> setParameterServer = parametros.entrySet();
    		Iterator<Map.Entry<String,String>> iteratorServer = setParameterServer.iterator();
    		
    		while(iteratorServer.hasNext()){
    		   Map.Entry<String,String> map = iteratorServer.next();
    		   
    			//si tiene elementos sigo concatenando el &, si es el ultimo no la agrego
    			String ampersand = iteratorServer.hasNext()?"&":"";
    		   
    		   // Only values are URL-encoded; keys go as given. For example, id=11 and nombre "a
    		   // b" give "id=11&nombre=a+b", in either order.
    		   parametrosConcat = parametrosConcat+map.getKey().toString()+"="+URLEncoder.encode(map.getValue().toString(), "UTF-8")+ampersand;
    		   
    		}
    		
			return parametrosConcat;
    		
    		
    	}catch(Exception e){
    		
    		Log.e("***ERROR CONCATENAR PARAMETOS",e.getMessage());
    		parametrosConcat=null;
    		return parametrosConcat;
    		
    	}
    	
    }
    
    
    /**
	 * Calcula la forma de mostrar las cantidades
	 * 
	 * @param cantidadBulto
	 * @param cantidadSuelto
	 * @return
	 */
	public static String calcularCantidadesDescargadas(int cantidadBulto,
			int cantidadSuelto, int presentacion) {

		// "000" pads the loose count to at least three digits, so 5 prints as "005".
		NumberFormat formatoDespuesComa = new DecimalFormat("000");

		if (presentacion == 0) {
			// si por alguna razon recibo presentación en 0 se pone en 1 para
			// evitar errores de division
			presentacion = 1;
		}

		
		// Loose units of a full presentation or more carry into bulto. For example, bulto 1,
		// suelto 27, presentacion 12 gives "3.003". Only positive overflow carries; a negative
		// suelto is handled by the next step.
		if (cantidadSuelto >= (presentacion)) {
			int resto = cantidadSuelto % (presentacion);
			int divisor = (cantidadSuelto - resto) / presentacion;

			cantidadBulto = cantidadBulto + divisor;

			cantidadSuelto = resto;
		}

		// Un suelto negativo se muestra en valor absoluto y el bulto queda en -1
		if (cantidadSuelto < 0) {
			cantidadSuelto = Math.abs(cantidadSuelto);

			// Only a bulto of zero or more is set to -1 here; an already negative bulto keeps its
			// value. For example, bulto 5, suelto -3 gives "-1.003".
			if (cantidadBulto >= 0) {
				cantidadBulto -= (cantidadBulto + 1);
			}
		}

		return cantidadBulto + "." + formatoDespuesComa.format(new Integer(cantidadSuelto));
	}
	
	public static String calcularCantidadesDescargadasParaTotales(int cantidadBulto, int cantidadSuelto, int presentacion) {

		NumberFormat formatoDespuesComa = new DecimalFormat("000");
		String mascara 					= "";
		boolean isNegativo 				= false;
		
		int cantidadSueltoAbs = Math.abs(cantidadSuelto);//me quedo con el valor absoluto
		int cantidadBultoAbs  = Math.abs(cantidadBulto);
		
		if (presentacion == 0) {presentacion = 1;}

		if (cantidadSueltoAbs >= (presentacion)) {
			// sueltos de una presentacion o mas, positivos o negativos: bultos y sueltos se suman
			// en unidades y el signo del total va en la mascara
			int total      = cantidadBulto * presentacion + cantidadSuelto;
			isNegativo     = total < 0;
			cantidadBulto  = Math.abs(total) / presentacion;
			cantidadSuelto = Math.abs(total) % presentacion;
		} else if (cantidadSuelto < 0) {
			if (cantidadBulto <= 0) {
					// With bulto zero or negative and suelto negative both signs agree, so the
					// absolute values are shown behind one mask. Bulto 0, suelto -5 gives
					// "-0.005".
					isNegativo     = true;
					cantidadSuelto = cantidadSueltoAbs;
					cantidadBulto  = cantidadBultoAbs;
			} else {
		/*
		 * Bultos positivos con suelto negativo. Resto un bulto y la
		 * diferencia con la presentacion seria el nuevo suelto.
		 */
		cantidadBulto = cantidadBultoAbs - 1;
		// Three bultos minus four units with presentacion 12 is 32 units, so bulto 3, suelto -4
		// gives "2.008" with no mask.
		cantidadSuelto = presentacion - cantidadSueltoAbs;

			}
		} else if (cantidadSuelto > 0 & cantidadBulto < 0) {
		/*
		 * Bultos negativos con suelto positivo. Quito un bulto del valor
		 * absoluto y la diferencia con la presentacion seria el nuevo suelto.
		 */
		isNegativo = true;
		// Minus three bultos plus four units with presentacion 12 is minus 32 units, so bulto -3,
		// suelto 4 gives "-2.008".
		cantidadSuelto = presentacion - cantidadSuelto;
		cantidadBulto  = cantidadBultoAbs - 1;
		}
		// Coloco mascara solo cuando es negativo
		mascara = isNegativo && (cantidadBulto != 0 || cantidadSuelto != 0)?"-":"";
		return mascara+cantidadBulto + "."+ formatoDespuesComa.format(new Integer(cantidadSuelto));
	}

	/**
	 * Calcula las cantidades con la forma CantidadBulto.UnidMedVta
	 * 
	 * @param valor
	 * @param presentacion
	 * @return
	 */
	public static String calcularCantidadesDescargadas(String valor,
			int presentacion) {

		NumberFormat formatoDespuesComa = new DecimalFormat("000");

		int cantidadBulto = 0;
		int cantidadSuelto = 0;

		// The part after the dot is read as a unit count, not a decimal. With presentacion 12,
		// "3.5" gives "3.005" and "3.27" gives "5.003". A non-numeric part throws
		// NumberFormatException.
		if (valor.contains(".")) {
			cantidadBulto = Integer.parseInt(valor.substring(0,
					valor.indexOf(".", 0)));
			cantidadSuelto = Integer.parseInt(valor.substring(valor
					.indexOf(".", 0) + 1, valor.length()));
		}

		if (presentacion == 0) {
			// si por alguna razon recibo presentación en 0 se pone en 1 para
			// evitar errores de division
			presentacion = 1;
		}

		if (cantidadSuelto >= (presentacion)) {
			int resto = cantidadSuelto % (presentacion);
			int divisor = (cantidadSuelto - resto) / presentacion;

			cantidadBulto = cantidadBulto + divisor;

			cantidadSuelto = resto;
		}

		// Un suelto negativo se muestra en valor absoluto y el bulto queda en -1
		if (cantidadSuelto < 0) {
			cantidadSuelto = Math.abs(cantidadSuelto);

			if (cantidadBulto >= 0) {
				cantidadBulto -= (cantidadBulto + 1);
			}
		}

		return cantidadBulto + "."
				+ formatoDespuesComa.format(new Integer(cantidadSuelto));
	}

	
	public static String calcularCantidadesDescargadasParaVaciosAuto(int cantidadBulto, int cantidadSuelto, int presentacion, int unidXblt) {

		NumberFormat formatoDespuesComa = new DecimalFormat("000");

		if (presentacion == 0) {
			// si por alguna razon recibo presentación en 0 se pone en 1 para evitar errores de division
			presentacion = 1;
		}
		if (cantidadSuelto >= (presentacion)) {
			int resto = cantidadSuelto % (presentacion);
			int divisor = (cantidadSuelto - resto) / presentacion;

			cantidadBulto = cantidadBulto + divisor;
			cantidadSuelto = resto;
		}
		// The carry runs first so whole packs from the loose units are kept, and only the
		// remainder is dropped when unidXblt is 1. For example, bulto 2, suelto 15, presentacion
		// 12 gives "3.000".
		cantidadSuelto = unidXblt==1?0:cantidadSuelto;
		return cantidadBulto + "." + formatoDespuesComa.format(new Integer(cantidadSuelto));
	}

	/**
	 * Calcula la forma de mostrar las cantidades (Solo para visualizar el peso
	 * en zona de pesaje)
	 * 
	 * @param peso
	 * @return
	 */
	public static String calcularFormatoPeso(String peso) {

		NumberFormat formatoDespuesComa = new DecimalFormat("000");

		String cantidadKilos = "";
		String cantidadGramos = "0";

		// Without a dot the whole string is kilos and the grams print as "000". For example, "2"
		// gives "2.000" and "2.05" gives "2.050". A fraction longer than three digits is kept
		// whole.
		if (peso.contains(".")) {

			cantidadKilos = peso.substring(0, peso.indexOf(".", 0));

			cantidadGramos = peso.substring(peso.indexOf(".", 0) + 1,
					peso.length());
		}else
			cantidadKilos=peso;

		// la fraccion son gramos: "5" es 500
		return cantidadKilos + "."
				+ formatoDespuesComa.format(new Integer(String.format("%-3s", cantidadGramos).replace(' ', '0')));
	}

	/**
	 * Formatea el string peso en 1.XXX Kg.
	 * 
	 * @param kilos
	 * @param gramos
	 * @return
	 */
	public static String calcularFormatoPeso(String kilos, String gramos) {

		// siempre de 3 posiciones después de la coma
		String gramosFormateado = "000";

		// Short grams are padded on the right, so "25" becomes "250"; an empty string leaves
		// "000".
		if (gramos.length() < 3) {

			if (gramos.length() == 2) {
				gramosFormateado = gramos + "0";
			} else if (gramos.length() == 1) {
				gramosFormateado = gramos + "00";
			}

		} else if (gramos.length() == 3) {
			gramosFormateado = gramos;
		}

		return kilos + "." + gramosFormateado;
	}

	/**
	 * Determina si un número es par
	 * 
	 * @param numero
	 * @return
	 */
	public static boolean esPar(int numero) {

		if (numero % 2 == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	   /**
	    * Even positions get a consonant or a vowel at random, odd positions always a vowel, and
	    * the first letter is upper case. With nameSize 4 this can give "Bova" or "Aeiu". A
	    * negative numberNames throws NegativeArraySizeException.
	    */
	   public static String[] nameGenerator(int nameSize, int numberNames)
	    {
		   		String strResult = "";
		   		String strAllResults = "";
		        String[] vecVocals = { "a", "e", "i", "o", "u" };
		        String[] vecConsonant = { "b", "c", "d", "f", "g", "h", "j", "k", "l", "m", "n", "p", "q", "r", "s", "t", "v", "w", "x", "y", "z" };
		        String [] arrNombres=new String[numberNames];
		 
		        for (int j = 0; j < numberNames; j++) 
		        {
			        for (int i = 0; i < nameSize; i++) 
			        {	
			            if (i % 2 == 0)
			            { 
			                if (new Random().nextBoolean()) 
			                { 
			                    int intLetterSize = vecConsonant.length; 
			                    int ranLetterPosition = new Random().nextInt(intLetterSize); 
			                    String strLetter = vecConsonant[ranLetterPosition]; 
			             
			                    if (i == 0)
			                    { 
			                        strResult += strLetter.toUpperCase(); 
			                    } 
			                    else 
			                    { 
			                        strResult += strLetter; 
			                    } 
			                } 
			                else 
			                { 
			                    int intLetterSize = vecVocals.length; 
			                    int ranLetterPosition = new Random().nextInt(intLetterSize); 
			                    String strLetter = vecVocals[ranLetterPosition];
			             
			                    if (i == 0) 
			                    { 
			                        strResult += strLetter.toUpperCase(); 
			                    } 
			                    else 
			                    { 
			                        strResult += strLetter; 
			                    } 
			                } 
			            }
			            else 
			            { 
			                if (new Random().nextBoolean()) 
			                { 
			                    int intLetterSize = vecVocals.length; 
			                    int ranLetterPosition = new Random().nextInt(intLetterSize); 
			                    String strLetter = vecVocals[ranLetterPosition]; 
			                    strResult += strLetter;
			                } 
			                else 
			                { 
			                    int intLetterSize = vecVocals.length; 
			                    int ranLetterPosition = new Random().nextInt(intLetterSize); 
			                    String strLetter = vecVocals[ranLetterPosition]; 
			                    strResult += strLetter; 
			                } 
			            } 
			        } 
			        arrNombres[j]=strResult;
			        strResult = "";
		        }
		        System.out.println("Resultado: " + strAllResults);
		        return arrNombres;
	    }
	   
	   	/**
	   	 * Lo redondea a dos decimales
	   	 * @param d
	   	 * @return
	   	 */
	    public static double roundTwoDecimals(double d) {
	    	double ret = 0.00;
	    	
	    	try{
	    	DecimalFormat twoDForm = new DecimalFormat("#.##");
	    	DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	    	// The separator is fixed to '.' because Double.valueOf only accepts '.', while a
	    	// locale such as es formats with ','. For example, 3.14159 returns 3.14.
	    	dfs.setDecimalSeparator('.');
	    	twoDForm.setDecimalFormatSymbols(dfs);
	    	ret = Double.valueOf(twoDForm.format(d));
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		ret = 0.00;
	    	}
	    	
	    	
			return ret;
	    }
	    
	    /**
	     * Oculta el teclado virtual
	     * @param context
	     */
	    public static void ocultarTecladoVirtual(
	            Context context, Activity activity) {
	        try {
	            InputMethodManager inputManager = (InputMethodManager) context
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	            // With no focused view, getCurrentFocus() returns null. The NullPointerException
	            // is caught, so the keyboard stays as it is.
	            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
	                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	    /**
	     * Arma un Toast personalizado con el texto y una imagen opcional
	     * @param descripcion
	     * @param drawable
	     * @param activity
	     * @return
	     */
	    public static Toast getToast(String descripcion, int drawable, Activity activity) {
	    	LayoutInflater inflater = activity.getLayoutInflater();
	        View layout = inflater.inflate(R.layout.custom_toast,
	                            (ViewGroup) activity.findViewById(R.id.custom_toast_layout));
	       
	        TextView text = (TextView) layout.findViewById(R.id.textoToast);
	        text.setText(descripcion);
	        text.setTextSize(23);
	        
	        // A drawable of -1 means no image; the image view is left as inflated.
	        if(drawable != -1) {
	        	ImageView img = (ImageView) layout.findViewById(R.id.imagenToast);
		        img.setBackgroundResource(drawable);
	        }
	        
	        Toast toast = new Toast(activity.getApplicationContext());
	        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	        toast.setDuration(Toast.LENGTH_SHORT);
	        toast.setView(layout);
	        
	        return toast;
	    }
	    
	    /**
	     * Obtiene el objeto JsonArray de la cadena requerida
	     * 
	     * @param data - Cadena JSon 
	     * @return Array vacio si no hay "[{", null si la cadena no contiene json valido.
	     */
	    public static  JsonArray procesarJson(String data) {
	    	JsonArray Jarray=null;
			try {
				String start = "[{";//inicio
				String end = "}]"; //final
				String ret = ""; //variable que almacena la cadena recortada
				
				if (data.length() > 1) {
					// The cut runs from the first "[{" to the first "}]" after it, so nested
					// arrays end early. {"d":[{"a":[{"b":1}]}]} is cut to [{"a":[{"b":1}], which
					// fails to parse and returns null.
					int aux_posicionInicial = data.indexOf(start, 0); //dejo la posicion del primer "[{"
					
					if(aux_posicionInicial == -1) {//es -1 si no se encontro la posicion 
						Jarray=new JsonArray();
						return Jarray;
					}
					
					int aux_posicionFinal = data.indexOf(end, aux_posicionInicial + 1);//obtengo la posicion del "}]" buscando despues del inicio
					
					if (aux_posicionFinal != -1) {
						
						ret = data.substring(aux_posicionInicial, aux_posicionFinal + 2);//subcadena con el primer "[{" hasta el primer final "}]"
					}
				}
				
				 // An empty ret, from a string of length 0 or 1 or from "[{" with no later "}]",
				 // does not parse as an array, so null is returned. A null data also ends here as
				 // null.
				 JsonParser parser = new JsonParser();
			     Jarray = parser.parse(ret).getAsJsonArray();
			}
			catch(Exception e) {
			}

			return Jarray;			
		}
	    
	    public static List<Topico> procesaTopico(JsonArray jarray, Context applicationContext) {

			List<Topico> listaTopico=null;
			
			try {
				
				Topico obj;
				// convierto el json en forma automatica con la clase gson
				Gson gson = new Gson();
				listaTopico = new ArrayList<Topico>();

				// Any failing element or a null jarray aborts the whole conversion with a
				// RuntimeException, and no partial list is returned.
				for (JsonElement jsonElement : jarray) {
					
					obj = gson.fromJson(jsonElement, Topico.class);
					listaTopico.add(obj);
				}
			} catch (Exception e) {
			       throw new RuntimeException (e);
			}

			return listaTopico;

		}
		
		/**
		 * Procesa una lista de MessageServer a patir del json respuesta del servidor.
		 * @param jarray array que contiene la respuesta del servidor.
		 * @param applicationContext
		 */
		public static List<MessageServer> procesaMessages(JsonArray jarray, Context applicationContext) {
			
			List<MessageServer> listaMessageServer=null;
			
			try {

				MessageServer messageServerVO;
				Gson gson = new Gson();
				listaMessageServer = new ArrayList<MessageServer>();
				
				
				// Any failing element or a null jarray aborts the whole conversion with a
				// RuntimeException, and no partial list is returned.
				for (JsonElement jsonElement : jarray) {
					
					
					messageServerVO = gson.fromJson(jsonElement, MessageServer.class);
					listaMessageServer.add(messageServerVO);
				}
				
			} catch (Exception e) {
				throw new RuntimeException (e);
			}

				return listaMessageServer;

		}
	    
}
