/*
 * A title-less dialog that always shows custom_alert_dialog_common_layout, with a message view and
 * positive and negative buttons. The constructors inflate this layout and adjust margins and
 * button sizes from Utility.screenWidth. The public setContentView overrides do nothing, so the
 * layout cannot be replaced. Callers set the text and the listeners after construction, and
 * passing a null listener hides that button.
 */
package com.britenor.mobile.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.lib.ui.component.UnderlineTextView;

import java.lang.reflect.Method;

public class CustomDialog extends Dialog
{
	/**
	 * The layout must supply an UnderlineTextView here, because setAlertDialogContext casts this
	 * view to that type.
	 */
	private TextView alertDialogContext;
	/**
	 * Only the one-argument constructor sets this. The themed constructor leaves it null unless
	 * the caller assigns it.
	 */
	public Context mContext;

	/**
	 * Sets the text and then styles the underline: the line weight is 5 at a screen width of 1080
	 * or more and 3 otherwise.
	 */
	public void setAlertDialogContext(String dialogContext)
	{
		this.alertDialogContext.setText(dialogContext);

		UnderlineTextView underlineView = (UnderlineTextView) alertDialogContext;
        int lineColor = WebMobileApplication.getApp().getResources().getColor(R.color.color_light_setting_update_message_divideline_bg);
        underlineView.setLineColor(lineColor);
        if (Utility.screenWidth >= 1080)
        {
        	 underlineView.setLineWeight(5);
		}
        else
        {
        	 underlineView.setLineWeight(3);
		}
        
       
	}
	private Button positiveButton;
	private Button negativeButton;

	public Button getPositiveButton()
	{
		return positiveButton;
	}
	public Button getNegativeButton()
	{
		return negativeButton;
	}
	public CustomDialog(Context context)
	{
		super(context);
		// The title feature is requested before any content is set, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		setCustomDialog();
	}
	public CustomDialog(Context context,int theme)
	{
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCustomDialog();
	}
	/**
	 * Width buckets: above 1440 the side margins become 63.5dp. From 480 to 639 the margins become
	 * 60.5dp and both buttons become 70x25dp, with the positive one offset 10dp left and 5dp down.
	 * Other widths, including exactly 1440, keep the layout's values.
	 */
	private void setCustomDialog()
	{
		setCanceledOnTouchOutside(false);
		View mView = LayoutInflater.from(this.getContext()).inflate(R.layout.custom_alert_dialog_common_layout, null);
		alertDialogContext=(TextView) mView.findViewById(R.id.AlertDialogContext);
		positiveButton = (Button) mView.findViewById(R.id.positiveButton);
		negativeButton = (Button) mView.findViewById(R.id.negativeButton);

		View aContainerView=mView.findViewById(R.id.AlertDialogContextContainer);
		if (Utility.screenWidth>1440)
		{
			RelativeLayout.LayoutParams containerParam=(RelativeLayout.LayoutParams)aContainerView.getLayoutParams();
			containerParam.setMargins(Util.dip2px(getContext(), 63.5f), 0, Util.dip2px(getContext(), 63.5f), 0);
			aContainerView.setLayoutParams(containerParam);
		}
		else if (Utility.screenWidth >= 480
				&& Utility.screenWidth < 640)
		{
			RelativeLayout.LayoutParams containerParam=(RelativeLayout.LayoutParams)aContainerView.getLayoutParams();
			containerParam.setMargins(Util.dip2px(getContext(), 60.5f), 0, Util.dip2px(getContext(), 60.5f), 0);
			aContainerView.setLayoutParams(containerParam);

			LinearLayout.LayoutParams negativeParam = (LinearLayout.LayoutParams) negativeButton
					.getLayoutParams();
			negativeParam.width = Util.dip2px(getContext(), 70);
			negativeParam.height = Util.dip2px(getContext(), 25);
			negativeButton.setLayoutParams(negativeParam);
			LinearLayout.LayoutParams positiveParam = (LinearLayout.LayoutParams) positiveButton
					.getLayoutParams();
			positiveParam.width = Util.dip2px(getContext(), 70);
			positiveParam.height = Util.dip2px(getContext(), 25);
			positiveParam.setMargins(Util.dip2px(getContext(), 10), Util.dip2px(getContext(), 5), 0,
					0);
			positiveButton.setLayoutParams(positiveParam);
		}
		
		// Calls the superclass because this class's own setContentView overrides do nothing.
		super.setContentView(mView);
	}
	/**
	 * Deliberately empty so callers cannot swap out the inflated layout.
	 */
	@Override
	public void setContentView(int layoutResID)
	{
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		
	}
	
	@Override
	public void setContentView(View view)
	{
		
	}

	/**
	 * With null, the button is hidden instead of keeping an earlier listener.
	 */
	public void setOnPositiveListener(View.OnClickListener listener)
	{
		if (listener != null)
		{
			positiveButton.setOnClickListener(listener);
		}
		else
		{
			positiveButton.setVisibility(View.GONE);
		}
	}
	
	public void setOnNegativeListener(View.OnClickListener listener)
	{
		if (listener != null)
		{
			negativeButton.setOnClickListener(listener);
		}
		else
		{
			negativeButton.setVisibility(View.GONE);
		}
	}
	
	
	final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {

	    private final int mColor;

	    public ColoredUnderlineSpan(int color) {
	        mColor = color;
	    }

	    @Override
	    public void updateDrawState(TextPaint tp) {
	        // Uses reflection to call a TextPaint method that takes a color and a thickness. If
	        // that call fails, it falls back to the plain underline.
	        try {
	            Method m = TextPaint.class.getMethod("setUnderlineText", Integer.TYPE, Float.TYPE);
	            m.invoke(tp, mColor, 5.0f /*thickness of the underline*/);
	        }
	        catch (Exception ex) {
	            // couldn't invoke method so call default version
	            tp.setUnderlineText(true);
	        }
	    }       
	}

}
