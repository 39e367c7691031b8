package bridatro.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontsOverride {

	/**
	 * Reemplaza la fuente estatica de {@link Typeface} llamada staticTypefaceFieldName por la fuente de assets.
	 */
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		final Typeface fuente = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		try {
			final Field campo = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			campo.setAccessible(true);
			campo.set(null, fuente);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
