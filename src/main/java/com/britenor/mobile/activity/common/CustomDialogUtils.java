/*
 * A title-less dialog like CustomDialog, except that the caller chooses the layout resource and
 * there is no screen-width adjustment. That layout must contain the views with ids title, content,
 * positiveButton and negativeButton. The setters fill the title and body text, and passing a null
 * listener hides that button. The public setContentView overrides do nothing, so the chosen layout
 * stays in place.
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
import android.widget.TextView;

import com.britenor.mobile.R;

import java.lang.reflect.Method;

public class CustomDialogUtils extends Dialog
{

	public Context mContext;

	private TextView title;

	public void setTitle(String text)
	{
		this.title.setText(text);
	}

	/**
	 * The field context is the body TextView, not an Android Context.
	 */
	public void setContext(String context)
	{
		this.context.setText(context);
	}

	private TextView context;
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

	public CustomDialogUtils(Context context, int theme, int customLayoutResId)
	{

		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCustomDialog(customLayoutResId);
	}

	/**
	 * If the layout lacks one of the four ids, findViewById returns null and a later setter or
	 * getter call on that view fails.
	 */
	private void setCustomDialog(int customLayoutResId)
	{
		setCanceledOnTouchOutside(false);
		View mView = LayoutInflater.from(this.getContext()).inflate(customLayoutResId,
				null);
		title = (TextView) mView.findViewById(R.id.title);
		context = (TextView) mView.findViewById(R.id.content);
		positiveButton = (Button) mView.findViewById(R.id.positiveButton);
		negativeButton = (Button) mView.findViewById(R.id.negativeButton);
		super.setContentView(mView);
	}

	/**
	 * Deliberately empty so that only the layout given to the constructor is shown.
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
	 * A null listener hides the button rather than clearing its click handler.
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

	final class ColoredUnderlineSpan extends CharacterStyle implements
			UpdateAppearance
	{

		private final int mColor;

		public ColoredUnderlineSpan(int color)
		{
			mColor = color;
		}

		@Override
		public void updateDrawState(TextPaint tp)
		{
			// Uses reflection to pass the color and a thickness of 5 to TextPaint. If that call
			// fails, it falls back to a plain underline.
			try
			{
				Method m = TextPaint.class.getMethod("setUnderlineText",
						Integer.TYPE, Float.TYPE);
				m.invoke(tp, mColor, 5.0f /* thickness of the underline */);
			}
			catch (Exception ex)
			{
				// couldn't invoke method so call default version
				tp.setUnderlineText(true);
			}
		}
	}

}
