/*
 * The Setting page reads two integer bounds from text fields. When they are valid, it passes them
 * to the host through SettingUtils and shows a confirmation whose button scrolls to the Play page.
 * Empty fields or text that does not parse show error2; a start that is not below the end shows
 * error1. onAttach requires the host to implement SettingUtils, and onDetach clears the listener.
 */
package com.renbeno.randomnumberen.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renbeno.randomnumberen.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingFragment extends Fragment {

    private EditText startEditText;
    private EditText endEditText;
    private Button settingBtn;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private SettingUtils mListener;

    public SettingFragment() {
        // Required empty public constructor
    }


    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingUtils) {
            mListener = (SettingUtils) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SettingUtils");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initView(View view) {
        startEditText = view.findViewById(R.id.startEditText);
        endEditText = view.findViewById(R.id.endEditText);
        settingBtn = view.findViewById(R.id.settingBtn);
        settingBtn.post(new Runnable() {
            @Override
            public void run() {
                // Makes the button square once its height is measured.
                settingBtn.getLayoutParams().width = settingBtn.getMeasuredHeight();
                settingBtn.requestLayout();
            }
        });
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming accepts padded input, so " 5 " is read as 5.
                String startStr = startEditText.getText().toString().trim();
                String endStr = endEditText.getText().toString().trim();
                if (startStr.length() != 0 && endStr.length() != 0) {
                    // Text that is not an int, such as a lone sign or a number too large for an int,
                    // shows error2.
                    int startNum;
                    int endNum;
                    try {
                        // An optional leading sign is accepted, so "-3" parses.
                        startNum = Integer.valueOf(startStr);
                        endNum = Integer.valueOf(endStr);
                    } catch (NumberFormatException e) {
                        showDialog(getString(R.string.error2));
                        return;
                    }
                    // Equal bounds such as 5 and 5 show error1, which matches the Play page's own
                    // check.
                    if (startNum < endNum) {
                        // The Play page is already reset when the dialog appears. The swipe
                        // happens only through the dialog button, so dismissing the dialog any
                        // other way leaves the user on this page.
                        mListener.onSettingDone(startNum, endNum);
                        showDialog(getString(R.string.setting_done), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mListener.swipeToRandomPage();
                            }
                        });

                    } else {
                        showDialog(getString(R.string.error1));
                    }
                } else {
                    showDialog(getString(R.string.error2));

                }
            }
        });
    }

    /**
     * Shows one dismiss button with a fixed label and no action.
     */
    private void showDialog(String msg) {
        new AlertDialog.Builder(getContext())
                .setMessage(msg)
                .setNegativeButton("\u0e15\u0e01\u0e25\u0e07", null)
                .show();
    }

    /**
     * Same dialog, but the button runs the given listener.
     */
    private void showDialog(String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext())
                .setMessage(msg)
                .setNegativeButton("\u0e15\u0e01\u0e25\u0e07", listener)
                .show();
    }


    /**
     * Implemented by the host activity; onSettingDone gets bounds already checked so that start is
     * below end.
     */
    public interface SettingUtils {

        void onSettingDone(int startNum, int endNum);

        void swipeToRandomPage();
    }
}
