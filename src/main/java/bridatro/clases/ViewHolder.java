/*
 * Holds the views of one item that shows a date, title, name, like and comment counts, like and
 * sharing buttons, a comments link and an image, so code can locate them once and reuse them. It
 * does no lookup itself: each field stays null until its setter is called, and each getter returns
 * exactly what was set.
 */
package bridatro.clases;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    /**
     * Fields are package-private, so code in bridatro.clases can read them directly without the
     * getters.
     */
    TextView fecha;
    TextView text_titulo;
    TextView text_name;
    TextView cuentaLike;
    TextView text_cuentaComentarios;
    /**
     * Three buttons are declared on one line; each has its own getter and setter below.
     */
    ImageButton imageButton_like,imageButton_twitter, imageButton_face;
    LinearLayout linear_ver_comentarios;
    ImageView image;


    public ImageButton getImageButton_face() {
        return imageButton_face;
    }

    public void setImageButton_face(ImageButton imageButton_face) {
        this.imageButton_face = imageButton_face;
    }



    public ImageButton getImageButton_twitter() {
        return imageButton_twitter;
    }

    public void setImageButton_twitter(ImageButton imageButton_twitter) {
        this.imageButton_twitter = imageButton_twitter;
    }

    public LinearLayout getLinear_ver_comentarios() {
        return linear_ver_comentarios;
    }

    public void setLinear_ver_comentarios(LinearLayout linear_ver_comentarios) {
        this.linear_ver_comentarios = linear_ver_comentarios;
    }

    public ImageButton getImageButton_like() {
        return imageButton_like;
    }

    public void setImageButton_like(ImageButton imageButton_like) {
        this.imageButton_like = imageButton_like;
    }

    public TextView getFecha() {
        return fecha;
    }

    public void setFecha(TextView fecha) {
        this.fecha = fecha;
    }

    public TextView getText_cuentaComentarios() {
        return text_cuentaComentarios;
    }

    public void setText_cuentaComentarios(TextView text_cuentaComentarios) {
        this.text_cuentaComentarios = text_cuentaComentarios;
    }

    public TextView getText_titulo() {
        return text_titulo;
    }

    public void setText_titulo(TextView text_titulo) {
        this.text_titulo = text_titulo;
    }

    public TextView getCuentaLike() {
        return cuentaLike;
    }

    public void setCuentaLike(TextView cuentaLike) {
        this.cuentaLike = cuentaLike;
    }

    public TextView getText_name() {
        return text_name;
    }

    public void setText_name(TextView text_name) {
        this.text_name = text_name;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }
}
