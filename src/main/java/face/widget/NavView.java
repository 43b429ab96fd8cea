package face.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H55CF5934.R;

/**
 * Navigation row with an icon, a description and an optional border chosen by the broder_type
 * attribute.
 */
public class NavView extends LinearLayout {
    private String text;
    private int textColor = Color.RED;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;
    private int type;

    private ImageView imgIdenIcon;
    private TextView  tvDescription;
    private LinearLayout ltNavView;
    private Drawable broderDrawable;

    private TextPaint mTextPaint;
    private float mTextWidth;
    private float mTextHeight;

    public NavView(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Only this constructor inflates sample_nav_view, so only here do the child lookups in init
     * find views.
     */
    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sample_nav_view, this);
        init(attrs, 0);
    }

    public NavView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No layout is inflated here, so the child views stay null and nothing is applied to them.
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.NavView, defStyle, 0);

        text = a.getString(R.styleable.NavView_exampleString);
        textColor = a.getColor(R.styleable.NavView_exampleColor, textColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        mExampleDimension = a.getDimension(R.styleable.NavView_exampleDimension, mExampleDimension);

        if (a.hasValue(R.styleable.NavView_exampleDrawable)) {
            mExampleDrawable = a.getDrawable(
                    R.styleable.NavView_exampleDrawable);
            // Lets the drawable invalidate this view when it changes.
            mExampleDrawable.setCallback(this);
        }

        // 0, the default, means no border background is set.
        type=a.getInt(R.styleable.NavView_broder_type, 0);

        // The TypedArray must be recycled once, after the last read.
        a.recycle();

        // Find child views
        imgIdenIcon=findViewById(R.id.img_iden_icon);
        // Returns null when the layout was not inflated.
        tvDescription=findViewById(R.id.tv_description);
        ltNavView=findViewById(R.id.lt_nav_view);

        // Apply attributes to child views
        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        // Each step checks for null, because children may be missing and attributes may be unset.
        if(null!=tvDescription && null!=text){
            tvDescription.setText(text);
        }

        if(null!=imgIdenIcon && null!=mExampleDrawable){
            imgIdenIcon.setImageDrawable(mExampleDrawable);
        }

        if(null!=ltNavView){
            // 1 draws a top border, 2 a bottom border and 3 both. Any other value leaves the
            // current background.
            switch (type){
                case 1:
                    ltNavView.setBackground(getResources().getDrawable(R.drawable.border_top_state));
                    break;
                case 2:
                    ltNavView.setBackground(getResources().getDrawable(R.drawable.border_bottom_state));
                    break;
                case 3:
                    ltNavView.setBackground(getResources().getDrawable(R.drawable.border_top_bottom_state));
                    break;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    public String getExampleString() {
        return text;
    }

    /**
     * Sets the view's example string attribute value, shown as the description text.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        // Null keeps the text that is already shown.
        text = exampleString;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return textColor;
    }

    /**
     * Sets the view's example color attribute value.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        textColor = exampleColor;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return mExampleDimension;
    }

    /**
     * Sets the view's example dimension attribute value.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        mExampleDimension = exampleDimension;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example drawable attribute value.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return mExampleDrawable;
    }

    /**
     * Sets the view's example drawable attribute value.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        // Stored only; the icon shows it on the next refresh from another setter.
        mExampleDrawable = exampleDrawable;
    }
}
