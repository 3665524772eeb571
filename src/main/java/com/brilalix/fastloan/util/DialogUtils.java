/*
 * Builds confirmation dialogs from one inflated layout that holds a message view and confirm and
 * cancel buttons. Each builder wires its buttons to close the dialog and then run an optional
 * ClickCallback. It also makes the dialog non-cancelable, so only a button closes it. The dialog
 * is returned without being shown, so the caller must call show().
 */
package com.brilalix.fastloan.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.brilalix.fastloan.R;

public class DialogUtils
{
    /**
     * Listener with no arguments, run after the dialog has been closed; either callback may be
     * null.
     */
    public interface ClickCallback
    {
        void onClick();
    }

    /**
     * Text arguments are set as given, so a null cancelText or confirmText leaves that button
     * blank.
     */
    public static AlertDialog showTwoButtonDialog(Context context, String contentText, String confirmText, String cancelText,
            final ClickCallback confirmCallback, final ClickCallback cancelCallback)
    {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_main_twobtn, null);
        AppCompatTextView tvMessage = (AppCompatTextView) view.findViewById(R.id.tvMessage);
        AppCompatButton btnCancel = (AppCompatButton) view.findViewById(R.id.btnCancel);
        AppCompatButton btnConfirm = (AppCompatButton) view.findViewById(R.id.btnConfirm);

        tvMessage.setText(contentText);
        btnCancel.setText(cancelText);
        btnConfirm.setText(confirmText);

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is closed before the callback runs, so it is already gone even if the
                // callback throws.
                dialog.cancel();
                if (cancelCallback != null)
                    cancelCallback.onClick();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                if (confirmCallback != null)
                    confirmCallback.onClick();
            }
        });

        dialog.setView(view);
        // Back presses and touches outside do not close the dialog; only the buttons do.
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog showSingleButtonDialog(Context context, String contentText, String confirmText,
            final ClickCallback confirmCallback)
    {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Reuses the two-button layout and hides the cancel button further down.
        View view = View.inflate(context, R.layout.dialog_main_twobtn, null);
        AppCompatTextView tvMessage = (AppCompatTextView) view.findViewById(R.id.tvMessage);
        AppCompatButton btnConfirm = (AppCompatButton) view.findViewById(R.id.btnConfirm);
        AppCompatButton btnCancel = (AppCompatButton) view.findViewById(R.id.btnCancel);

        tvMessage.setText(contentText);
        btnConfirm.setText(confirmText);

        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                if(confirmCallback != null)
                confirmCallback.onClick();
            }
        });

        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        btnCancel.setVisibility(View.GONE);

        dialog.setView(view);
        dialog.setCancelable(false);
        return dialog;
    }
}
