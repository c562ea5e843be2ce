/*
 * Builds and shows a modal AlertDialog from the settings held in an AlertCommonDialogConfig. Each
 * part (title, message, icon, buttons) is added only when its config value is set. A button click
 * is routed through eventHandlerProxy, which finds a public method by name on the config's event
 * object and calls it with the clicked dialog and that button's HashMap of parameters. The two
 * show methods differ only in whether a neutral third button can be added.
 */
package com.android.mobile.lib.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AlertCommonDialog {

	// Dialog信息配置对象
	private AlertCommonDialogConfig objConfig;

	/**
	 * Only the reference is kept. The click listeners read handler names and parameters from this
	 * same object when a button is pressed, so setter calls made after the dialog is shown change
	 * what a click invokes.
	 */
	public AlertCommonDialog(AlertCommonDialogConfig objconfig) {
		this.objConfig = objconfig;
	}

	// 弹出Dialog
	public void showAlertDialog(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// configDialog returns the same builder it was given, typed as Object, so the cast cannot
		// fail.
		dialog = (AlertDialog.Builder) configDialog(this.objConfig, dialog);
		AlertDialog alert = dialog.create();
		alert.show();
	}

	/**
	 * Same as showAlertDialog, but also adds the neutral button when the config's other-button
	 * label is set.
	 */
	public void showAlertDialogForMutiBtn(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog = (AlertDialog.Builder) configDialogForMutliBtn(this.objConfig, dialog);
		AlertDialog alert = dialog.create();
		alert.show();
	}
	// 设置Dialog配置信息
	private Object configDialog(AlertCommonDialogConfig objConfig, AlertDialog.Builder dialog) {

		String title = objConfig.getTitle();
		if (!CommonUtils.isNull(title)) {
			dialog.setTitle(title);
		}

		String message = objConfig.getMessage();
		if (!CommonUtils.isNull(message)) {
			dialog.setMessage(message);
		}

		// The back key and touches outside the dialog will not close it, so a configured button is
		// the only way out. With no button labels set, the dialog cannot be closed by the user.
		dialog.setCancelable(false);

		int icon = objConfig.getIcon();
		// The config's icon defaults to 0, which leaves the dialog without an icon. Only positive
		// resource ids are applied.
		if (icon > 0) {
			dialog.setIcon(icon);
		}

		String YesButton = objConfig.getYesButton();
		if (!CommonUtils.isNull(YesButton)) {
			dialog.setPositiveButton(YesButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The handler name, parameter map and target are read when the button
							// is clicked, not when the dialog is built.
							eventHandlerProxy(objConfig.getYesButtonClickName(),
									dialog, objConfig
											.getYesButtonClickMethodParam(),
									objConfig.getEventClickobj());

						}
					});
		}

		String NoButton = objConfig.getNoButton();
		if (!CommonUtils.isNull(NoButton)) {
			dialog.setNegativeButton(NoButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							eventHandlerProxy(objConfig.getNoButtonClickName(),
									dialog, objConfig
											.getNoButtonClickMethodParam(),
									objConfig.getEventClickobj());

						}
					});
		}

		return dialog;
	}

	// 设置Dialog配置信息 3个按钮
	private Object configDialogForMutliBtn(
			AlertCommonDialogConfig objConfig, AlertDialog.Builder dialog) {

		String title = objConfig.getTitle();
		if (!CommonUtils.isNull(title)) {
			dialog.setTitle(title);
		}

		String message = objConfig.getMessage();
		if (!CommonUtils.isNull(message)) {
			dialog.setMessage(message);
		}

		dialog.setCancelable(false);

		int icon = objConfig.getIcon();
		if (icon > 0) {
			dialog.setIcon(icon);
		}

		String YesButton = objConfig.getYesButton();
		if (!CommonUtils.isNull(YesButton)) {
			dialog.setPositiveButton(YesButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							eventHandlerProxy(objConfig.getYesButtonClickName(),
									dialog, objConfig
											.getYesButtonClickMethodParam(),
									objConfig.getEventClickobj());

						}
					});
		}

		String NoButton = objConfig.getNoButton();
		if (!CommonUtils.isNull(NoButton)) {
			dialog.setNegativeButton(NoButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							eventHandlerProxy(objConfig.getNoButtonClickName(),
									dialog, objConfig
											.getNoButtonClickMethodParam(),
									objConfig.getEventClickobj());

						}
					});
		}
		
		String otherButton = objConfig.getOtherButton();
		if (!CommonUtils.isNull(otherButton)) {
			// The neutral button sits between the positive and negative buttons, and its clicks
			// use the other-button handler settings.
			dialog.setNeutralButton(otherButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							eventHandlerProxy(objConfig.getOtherButtonClickName(),
									dialog, objConfig
											.getOtherButtonClickMethodParam(),
									objConfig.getEventClickobj());

						}
					});
		}

		return dialog;
	}
	// 通过反射调用事件处理方法
	private void eventHandlerProxy(String methodName, DialogInterface dialog,
			HashMap hashMapObj, Object eventHandlerObj) {
		Method objMethod = null;
		Class objClass = null;

		try {
			// If no event object is set, getClass throws a NullPointerException, which the outer
			// catch logs, so the click does nothing more than the platform's own dismissal.
			objClass = eventHandlerObj.getClass();
			// getMethod only finds public methods, including inherited ones, whose parameters are
			// exactly (DialogInterface, HashMap). A private handler or one with other parameter
			// types raises NoSuchMethodException, which is only logged.
			objMethod = objClass.getMethod(methodName, DialogInterface.class,
					HashMap.class);

			try {
				objMethod.invoke(eventHandlerObj, dialog, hashMapObj);
			} catch (Exception e) {
				 // Reflection wraps an exception thrown by the handler in an
				 // InvocationTargetException, so its cause is logged when present to show the
				 // handler's own error.
				 LogUtils.e("AlertCommonDialog", String.valueOf(e.getCause() != null ? e.getCause() : e));
			}
		} catch (Exception e) {
			 LogUtils.e("AlertCommonDialog", e.getMessage());
		}
	}
}
