package com.fenmebex.Cell;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The game's message box: shows a text in a dialog with an OK button.
 */
public class LkyDlg {
	private Context myContext;

	public LkyDlg(Context context) {
		myContext = context;
	}

	public void Msg(String str) {
		new AlertDialog.Builder(myContext)
				.setMessage(str)
				.setPositiveButton("确定", null)
				.show();
	}
}
