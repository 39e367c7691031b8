package bridatro.hinchadaargentina;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;

import bridatro.clases.FotoVO;
import bridatro.clases.Util;

class TabFotos$FotosTabFragment$BrandsItemAdapter$4
  implements View.OnClickListener
{
  final TabFotos.FotosTabFragment.BrandsItemAdapter adapter;
  private final int position;

  TabFotos$FotosTabFragment$BrandsItemAdapter$4(TabFotos.FotosTabFragment.BrandsItemAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    Boolean isLoged = Boolean.valueOf(Util.cargarPreferencia("ISLOGUEADO", "false", this.adapter.fragment.getActivity().getApplicationContext()));
    if (!isLoged.booleanValue())
    {
      Intent intent = new Intent(this.adapter.fragment.getActivity(), LoginUsingActivityActivity.class);
      this.adapter.fragment.startActivity(intent);
    }
    else
    {
      Toast.makeText(this.adapter.fragment.getActivity(), R.string.accediendo_a_facebook_espere_por_favor, 1).show();
      if (FacebookDialog.canPresentShareDialog(this.adapter.fragment.getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG))
      {
        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this.adapter.fragment.getActivity())
          .setName(((FotoVO)this.adapter.lista.get(this.position)).getTitle())
          .setLink("https://play.google.com/store/apps/details?id=bridatro.ofiandroid&hl=en")
          .setDescription(((FotoVO)this.adapter.lista.get(this.position)).getTitle())
          .setPicture("http://photos.example/" + ((FotoVO)this.adapter.lista.get(this.position)).getLink()).build();
        try
        {
          TabFotos.uiHelper.trackPendingDialogCall(shareDialog.present());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
