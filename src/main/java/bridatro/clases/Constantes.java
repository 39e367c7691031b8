/*
 * Shared constants: server and ad identifiers, preference and intent keys, team codes, timeouts,
 * request codes and the app's storage folder.
 */
package bridatro.clases;

import android.os.Environment;

public class Constantes
{
	public static final String KEY_ENVIO_NOTI_CHAT = "";

	// segundos entre cada consulta de mensajes del chat general
	public static final int intervalo_chatGeneral = 6;

	public static final String ACTION_NAME = "ACTION_NAME";
	
	public static final String url_funciones_server = "http://server.example/ws_funciones.php";
	
	
	public static String KEY_USUARIO_CREADO="KEY_USUARIO_CREADO";
	public static String KEY_USUARIO_CREADO_NOMBRE="KEY_USUARIO_CREADO_NOMBRE";	
	public static final String JPEG_FILE_SUFFIX=".jpg";
	
	 /**
	  * Team codes compared as strings against a message's team in MessageAdapter to choose the
	  * team icon; each must stay unique, since the first matching branch wins.
	  */
	 public static  final String KEY_INDEPENDIENTE="0";
	 public static  final String KEY_NOB="2";
	 public static  final String KEY_RIVER="1";
	 public static  final String KEY_CENTRAL="3";
	 public static  final String KEY_SOYBOCA="4";
	 public static  final String KEY_ANONIM="9";
	 public static  final String KEY_CROA="50";
	 public static final String KEY_OFISPORT = "100";
	 
	/**
	 * Pipe-separated list of report field names.
	 */
	public static final String ACRA_PARAMETROS ="APP_VERSION_CODE|APP_VERSION_NAME|ANDROID_VERSION|PHONE_MODEL|STACK_TRACE";

	public static final int TIMEOUT=30000;
	/**
	 * The login timeout is twice the general one.
	 */
	public static final int TIMEOUTLOGIN=60000;
	
	
	public static final String ADMOB_BANNER_SOCIAL="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	public static final String PARAM_EQUIPO="100";
	/**
	 * MessageAdapter uses this as the fixed team of the user's own messages when they carry no
	 * imei; "0" matches KEY_INDEPENDIENTE.
	 */
	public static final String PARAM_EQUIPO_LOCAL="0";
	
	
	public static final int SELECT_PICTURE=1;
	public static final int CAMERA_PIC_REQUEST=99;
	
	public static final String COD_APPNAME="OFISPORTS";
	/**
	 * Built once when the class loads: the external storage path plus COD_APPNAME and a trailing
	 * slash.
	 */
	public static final String PATH_APPDIR_BASE=Environment.getExternalStorageDirectory().toString()+"/"+COD_APPNAME+"/";
	
	
	 public static final String ENVIO_NOTI_CHAT_CHECK="ENVIO_NOTI_CHAT_CHECK";
	 public static final String ENVIO_NOTI_CHAT_NO_CHECK="ENVIO_NOTI_CHAT_NO_CHECK";
	 public static final String ISLOGUEADO="ISLOGUEADO";
	 public static final String ACTUALIZAR="ACTUALIZAR";	 
	 public static String ERROR_CONEXION_INTERNET="ERROR_CONEXION_INTERNET";
	 
	 /**
	  * These keys are not final, so any code can reassign them.
	  */
	 public static String ultimoIDChatLocal="ultimoIDChatLocal";
	 public static String ultimoIDChatGeneral="ultimoIDChatGeneral";
	 
	public static boolean isOfisports = false;

	public static final String FNAME="FNAME";
	public static final String FGENDER="FGENDER";
	public static final String FUID="FUID";
	
	public static final String APP_ID = "YOUR_APP_ID";
}
