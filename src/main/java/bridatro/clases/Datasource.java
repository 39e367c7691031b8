/*
 * Holds one shared FotoVO list and serves it in pages; each getInstance call replaces the list and
 * the size that getSize reports, so all callers see the latest list.
 */
package bridatro.clases;

import java.util.ArrayList;

public class Datasource {
	
	private static Datasource datasource = null;

	private static int SIZE = 4;

	private ArrayList<FotoVO> data = null;

	private Datasource(ArrayList<FotoVO> theData) {
		data = theData;
	}

	public static Datasource getInstance(ArrayList<FotoVO> theData) {
		if (datasource == null) {
			datasource = new Datasource(theData);
		}
		datasource.data = theData;
		SIZE = theData.size();

		return datasource;
	}

	public int getSize() {
		return SIZE;
	}

	public ArrayList<FotoVO> getData(int offset, int pageSize) {
		ArrayList<FotoVO> tmpData = new ArrayList<FotoVO>(pageSize);
		// Example: offset 8, pageSize 4 and 10 items give endIdx 12, clamped to 10, so two items
		// return; an offset beyond the size makes subList throw.
		int endIdx = offset + pageSize;

		if (endIdx > data.size()) {
			endIdx = data.size();
		}

		tmpData.addAll(data.subList(offset, endIdx));
		return tmpData;
	}
}
