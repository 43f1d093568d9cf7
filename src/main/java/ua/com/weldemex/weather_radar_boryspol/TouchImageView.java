package ua.com.weldemex.weather_radar_boryspol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The radar frame view of activity_main. It leaves touch events to the activity, whose gesture
 * detector turns swipes into next and prev.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
