package com.squareup.picasso;

/**
 * Helper de la app en el paquete de Picasso: vacia la cache de imagenes (campo de paquete).
 */
public class PicassoTools {

	public static void clearCache(Picasso p) {
		p.cache.clear();
	}
}
