/*
 * Shared constants for the app: string keys whose values repeat their own names, lowercase status
 * strings, the names of three java.net exception classes, single-letter codes, integer codes and
 * timings, the server address and port, and ad unit identifiers. Most members are static final, so
 * they are fixed once the class loads; three are plain static fields that any class can reassign
 * while the app runs.
 */
package bridatro.clases2;

import android.os.Environment;

public class Constantes {
	
	//CONFIGURACION GLOBAL

	public static final String PATH_APPDIR_BASE = Environment.getExternalStorageDirectory().toString()+ "/"+ Constantes.COD_APPNAME+"/";
	
	public static final String		NUEVOUSER				= "NUEVOUSER";
	public static final String		ULT_NOVEDAD				= "ULT_NOVEDAD";
	public static final String		ULT_NOTICIA				= "ULT_NOTICIA";
	public static final String		ULT_NOTICIA_ENVIADA		= "ULT_NOTICIA_ENVIADA";
	public static final String		KEY_OP_NOTICIAS	 		= "KEY_OP_NOTICIAS";
	public static final String		TORNEO_PPREFERIDO	 	= "TORNEO_PPREFERIDO";
	public static final String		TORNEO_PPREFERIDO_DESC 	= "TORNEO_PPREFERIDO_DESC";
	
	public static final String 		LOGIN_DATOS_USER		= "LOGIN_DATOS_USER";
	public static final String 		LOGIN_DATOS_PASS		= "LOGIN_DATOS_PASS";
	public static final String 		LOGIN_DATOS				= "LOGIN_DATOS";
	public static final String 		LOGIN_KEY				= "LOGIN_KEY";
	public static final String 		PASS_KEY				= "PASS_KEY";
	
	public static final String 		KEY_ENVIO_NOTI			= "KEY_ENVIO_NOTI";
	public static final String 		ENVIO_NOTI_CHECK		= "ENVIO_NOTI_CHECK";
	public static final String 		ENVIO_NOTI_NO_CHECK		= "ENVIO_NOTI_NO_CHECK";
	public static final String 		KEY_USUARIO_CREADO		= "KEY_USUARIO_CREADO";
	public static final String 		OP_SOYDIABLO			= "OP_SOYDIABLO";
	public static final int			TIME_LASTUPDATE			 	= 30;
	public static final int			TIMEOUTLOGIN 			= 60000;
	public static final String 		KEY_USUARIO_CREADO_NOMBRE= "KEY_USUARIO_CREADO_NOMBRE";

	
	/**
	 * Unlike the keys above, these values differ from their constant names, so any text compared
	 * against them must match each value character for character.
	 */
	public static final String 		CLAVE_CADUCADA			= "clave_caducada";
	public static final String 		USUARIO_INVALIDO		= "usuario_invalido";
	public static final String 		SIN_DEPOSITO			= "sin_deposito ";
	public static final String		DEPOSITO_INVALIDO		= "deposito_invalido";
	public static final String 		PARAMETROS_INVALIDO		= "parametros_invalidos";
	public static final String 		USUARIO_INACTIVO		= "usuario_inactivo";
	
	/**
	 * Each value is the fully qualified name of a java.net exception class, so it equals what
	 * getName() returns for that class.
	 */
	public static final String 		MENSAJE_ERROR_HOST		= "java.net.UnknownHostException";
	public static final String 		MENSAJE_ERROR_SOCKET		= "java.net.SocketException";
	public static final String 		MENSAJE_ERROR_HOST_TIMEOUT		= "java.net.SocketTimeoutException";
	/**
	 * Not final, unlike its neighbours, so this value can be changed at run time by any class.
	 */
	public static String 			ERROR_CONEXION_INTERNET		= "ERROR_CONEXION_INTERNET";

	public static final String 		ERROR_PROCESANDODATOS		= "ERROR_PROCESANDODATOS";
	/**
	 * Single-letter codes. Each value is distinct, so a given letter maps back to exactly one
	 * constant.
	 */
	public static final String 		LOCAL						= "L";
	public static final String 		VISITANTE					= "V";
	public static final String 		EMPATE						= "E";
	public static final String 		CERRADO						= "C";
	public static final String 		PENDIENTE					= "P";
	
	public static final int 		CAMERA_PIC_REQUEST			= 99;
	public static final int 		LIMITEADMOB					= 55;
	public static final String 		PARAM_EQUIPO				= "0";
	
	/**
	 * Several field names joined into one string with '|' as the separator; any reader has to
	 * split on that character.
	 */
	public static final String 		ACRA_PARAMETROS			= "APP_VERSION_CODE|APP_VERSION_NAME|ANDROID_VERSION|PHONE_MODEL|STACK_TRACE";
	public static final String		JPEG_FILE_SUFFIX			= ".jpg";
	
	/**
	 * URL and PUERTO are not final, so the server address and port can be replaced at run time.
	 * The port is held as a string, not as a number.
	 */
	public static String 							URL				= "http://192.168.10.13";
	public static String 							PUERTO			= "80";
	public static final int 						TORNEO_ARGENTINO= 1;   
	public static final int 						TORNEO_MUNDIAL	= 9;
	
	public static final String 						COD_APPNAME				= "OFISPORTS";
	
	public static final String						ADMOB_BANNER	= "YOUR_ADMOB_BANNER_UNIT_ID";	
	public static final String						ADMOB_INTERST	= "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";	
}
