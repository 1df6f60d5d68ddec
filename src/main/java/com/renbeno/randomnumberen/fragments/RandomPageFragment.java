/*
 * The Play page draws random integers from the activity's inclusive range, with no repeats until
 * every number is out. It keeps the drawn numbers in numberHistoryList and reads the bounds from
 * MainActivity on each action. Each draw's offset from startNum goes to the host through
 * OnRandomsPageAction so History can mark it. Reset clears all draws and has the host rebuild
 * history; reset-only puts the current number back and draws another; editValue toggles a number
 * from History taps. onAttach requires the host to implement the interface.
 */
package com.renbeno.randomnumberen.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renbeno.randomnumberen.MainActivity;
import com.renbeno.randomnumberen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RandomPageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RandomPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach; the draw and reset paths call it without a null
     * check, so they need the fragment attached.
     */
    private OnRandomsPageAction mListener;
    private TextView resultTextView;
    private TextView timeResultTextView;
    private Button randomBtn;
    private Button resetBtn;
    private Button resetOnlyBtn;
    /**
     * Holds the drawn numbers themselves, not their offsets. The draw loop never adds a duplicate,
     * and editValue adds or removes single values.
     */
    private List<Integer> numberHistoryList;
    /**
     * -1 means nothing has been drawn since the last reset.
     */
    private int currentValue = -1;
    /**
     * The offset of currentValue from startNum, kept for onResetCurrentValue.
     */
    private int currentPosition = -1;
    public View rootView;

    public RandomPageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RandomPageFragment.
     */
    public static RandomPageFragment newInstance() {
        RandomPageFragment fragment = new RandomPageFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_random_page, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View view) {
        resultTextView = view.findViewById(R.id.resultTextView);
        timeResultTextView = view.findViewById(R.id.timeResultTextView);
        randomBtn = view.findViewById(R.id.randomBtn);
        randomBtn.post(new Runnable() {
            @Override
            public void run() {
                // Sets the width to the measured height after layout, so the button becomes
                // square.
                randomBtn.getLayoutParams().width = randomBtn.getMeasuredHeight();
                randomBtn.requestLayout();
            }
        });
        randomBtn.setOnClickListener(this);
        resetBtn = view.findViewById(R.id.resetBtn);
        resetOnlyBtn = view.findViewById(R.id.resetOnlyBtn);
        resetBtn.setOnClickListener(this);
        resetOnlyBtn.setOnClickListener(this);

    }

    private void initData() {
        // Runs on every view creation, so the drawn set starts empty each time the view is
        // rebuilt.
        numberHistoryList = new ArrayList<>();
    }

    public void onButtonPressed(int position) {
        if (mListener != null) {
            mListener.onRandom(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here with a RuntimeException.
        if (context instanceof OnRandomsPageAction) {
            mListener = (OnRandomsPageAction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRandomsPageAction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.randomBtn:
                onRandomBtnClick();
                break;
            case R.id.resetBtn:
                // Asks for confirmation first; Cancel does nothing.
                new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.resetMsg))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                resetValue();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();

                break;
            case R.id.resetOnlyBtn:
                resetOnlyThisValue();
                break;
        }
    }

    private void onRandomBtnClick() {
        // Draws nothing unless startNum is below endNum.
        if (checkInput()) {
            int startNum = ((MainActivity) getActivity()).startNum;
            int endNum = ((MainActivity) getActivity()).endNum;
            // All numbers are out when the count drawn equals the range size; for 1 to 30 that is
            // 30.
            if (numberHistoryList.size() == (endNum - startNum) + 1) {
                new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.allItemOut))
                        .setNegativeButton(getString(R.string.done), null)
                        .show();

            } else {
                // A repeated number, or the current one while another number is left, is drawn
                // again. With 1 of 30 left, each draw succeeds with chance 1/30.
                int randomResult = randomNumber();
                while (numberHistoryList.contains(randomResult)
                        || (randomResult == currentValue && numberHistoryList.size() < endNum - startNum)) {
                    randomResult = randomNumber();
                }
                // The number starts invisible and fades in over 1000 ms.
                resultTextView.setAlpha(0f);
                // Uses the default locale and time zone.
                String currentDateTimeString = new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(new Date());
                resultTextView.setText(String.valueOf(randomResult));
                timeResultTextView.setText(currentDateTimeString);
                resultTextView.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).start();

                currentValue = randomResult;
                numberHistoryList.add(randomResult);
                // For 7 with startNum 1 this is 6, the same offset passed to the host below.
                currentPosition = randomResult - startNum;
                mListener.onRandom(randomResult - startNum);
            }
        }
    }

    private boolean checkInput() {
        int startNum = ((MainActivity) getActivity()).startNum;
        int endNum = ((MainActivity) getActivity()).endNum;
        // Equal bounds count as invalid, as they do in SettingFragment.
        return startNum < endNum;
    }

    private int randomNumber() {
        int startNum = ((MainActivity) getActivity()).startNum;
        int endNum = ((MainActivity) getActivity()).endNum;
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so for 1 to 30 it gives nextInt(30) + 1, which is 1 to 30.
        return random.nextInt((endNum - startNum) + 1) + startNum;
    }


    /**
     * Public because the activity calls it after a settings change. It touches resultTextView, so
     * the view must exist, which the pager's offscreen limit keeps true.
     */
    public void resetValue() {
        numberHistoryList.clear();
        currentValue = -1;
        currentPosition = -1;
        resultTextView.setText(": )");
        // The host rebuilds the list, which drops every history mark.
        mListener.onResetValue();
    }

    private void resetOnlyThisValue() {
        int startNum = ((MainActivity) getActivity()).startNum;
        int endNum = ((MainActivity) getActivity()).endNum;
        // When every number is out, no other number is left to draw, so the dialog is shown.
        if (numberHistoryList.size() == (endNum - startNum) + 1) {
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.allItemOut))
                    .setNegativeButton(getString(R.string.done), null)
                    .show();

        } else {
            // Boxing makes this remove(Object) and not remove(int index). It returns false when
            // currentValue is not in the set, for example -1 before any draw or after a History
            // tap removed it, and then nothing else happens.
            if (numberHistoryList.remove(new Integer(currentValue))) {
                // The old mark is cleared before the redraw. The redraw skips currentValue while
                // at least two numbers are free, so the same number comes back only when it is the
                // last one left.
                mListener.onResetCurrentValue(currentPosition);
                onRandomBtnClick();
            }
        }
    }

    public void editValue(int value) {
        // value is a number, not an offset; each call flips whether it counts as drawn.
        if (numberHistoryList.contains(value)) {
            numberHistoryList.remove(new Integer(value));
        } else {
            numberHistoryList.add(value);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnRandomsPageAction {
        /**
         * position is the drawn number minus startNum.
         */
        void onRandom(int position);

        void onResetValue();

        /**
         * position is the offset of the number being put back.
         */
        void onResetCurrentValue(int position);
    }
}
