package bridatro.soydiablo;

/**
 * Pagina de noticias: el mismo sitio que lee {@link bridatro.servicios.EnvioNoticias}.
 */
public class Noticias extends Resultados {

	public Noticias() {
		layout = R.layout.activity_noticias;
		idWebView = R.id.webViewNoticias;
		url = "http://www.news.example/?m=1";
	}
}
