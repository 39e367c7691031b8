/*
 * Pages a photo grid on scroll: load reports whether the next page is due, and LoadNextPage then
 * pulls PAGESIZE more FotoVO items from datasource in the background, appends them to the static
 * TabFotos.adapter, removes footerView from TabFotos.grid and refreshes the count text. The
 * adapter count doubles as the read offset, and the loading flag is only cleared here, in
 * onPostExecute.
 */
package bridatro.clases;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import bridatro.hinchadaargentina.R;
import bridatro.hinchadaargentina.TabFotos;

public abstract class AbstractListViewFragment extends Fragment {

	protected final static int PAGESIZE = 4;

	protected Datasource datasource;

	public View footerView;
	public boolean loading = false;
	protected TextView textViewDisplaying;

	protected void updateDisplayingTextView() {
		try {
			textViewDisplaying = (TextView) getActivity().findViewById(
					R.id.displaying);
		
			// The display string gets two numbers, items shown then total; any failure, such as no
			// activity or view, is printed and ignored.
			String str = getString(R.string.display);
			str = String.format(str, TabFotos.adapter.getCount(),
					datasource.getSize());
			textViewDisplaying.setText(str);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean load(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		boolean isLastRow = false;

		// Example: first 8, visible 4, total 12, with the last child's bottom within the grid
		// height, means the last row is fully on screen.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& TabFotos.grid.getChildAt(visibleItemCount - 1) != null
				&& TabFotos.grid.getChildAt(visibleItemCount - 1).getBottom() <= TabFotos.grid.getHeight())
			isLastRow = true;

		boolean isMoreRecords = TabFotos.adapter.getCount() < datasource.getSize() ? true
				: false;

		if (!isMoreRecords || !isLastRow || loading)
			return false;
		else
			return true;
	}

	public class LoadNextPage extends AsyncTask<String, Void, String>
	{
		private List<FotoVO> newData = null;

		@Override
		protected String doInBackground(String... arg0)
		{
			try
			{
				Thread.sleep(1500);
			}
			catch (InterruptedException e)
			{
				Log.e("AbstractListActivity", e.getMessage());
			}

			// The adapter count is the offset, so with 8 shown and PAGESIZE 4 this asks for items
			// 8 to 11.
			newData = datasource.getData(TabFotos.adapter.getCount(), PAGESIZE);
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			TabFotos.FotosTabFragment.BrandsItemAdapter adapter = TabFotos.adapter;
			
			for (FotoVO b : newData)
				adapter.add(b);
			adapter.notifyDataSetChanged();

			// remove loading view after update listView
			TabFotos.grid.removeFooterView(footerView);
			
			updateDisplayingTextView();
			loading=false;
		}
	}
}
