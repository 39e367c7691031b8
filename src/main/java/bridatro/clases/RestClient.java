package bridatro.clases;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RestClient {

	/**
	 * Lee toda la respuesta del servidor y la devuelve como texto; si la lectura se corta, lanza el error.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		try {
			// Decodes as UTF-8 and appends "\n" after every line, so a non-empty result always
			// ends with a newline and an empty stream gives "".
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				// Runs on success and failure alike; a failed close is only logged.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
