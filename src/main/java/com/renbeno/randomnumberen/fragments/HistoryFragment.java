/*
 * Shows a caller-supplied list of HistoryItem in a five-column grid and forwards taps on it to the
 * host activity. newInstance keeps the list, onCreateView builds the grid and an adapter over it,
 * and the adapter reports taps back through onHistoryClickListener to the host's onEditHistory.
 * setNewData and updateListContent use the view and adapter that onCreateView sets up, so they
 * work only after it has run.
 */
package com.renbeno.randomnumberen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbeno.randomnumberen.R;
import com.renbeno.randomnumberen.adapter.HistoryRecyclerAdapter;
import com.renbeno.randomnumberen.dao.HistoryItem;

import java.util.ArrayList;

/**
 * Shows the activity's number list as a grid, drawn numbers selected. A tap is handed on to the
 * host as onEditHistory.
 */
public class HistoryFragment extends Fragment implements HistoryRecyclerAdapter.HistoryListener {

    /**
     * The activity's own list, not a copy, so its changes show on the next update.
     */
    private ArrayList<HistoryItem> data;
    private RecyclerView historyRecyclerView;
    private HistoryRecyclerAdapter adapter;
    private EditHistoryListener mListener;

    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the passed list itself; the adapter is only built once the view exists.
     */
    public static HistoryFragment newInstance(ArrayList<HistoryItem> data) {
        HistoryFragment fragment = new HistoryFragment();
        fragment.data = data;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        historyRecyclerView = view.findViewById(R.id.historyRecyclerView);
        // With five columns, twelve items fill two full rows and two cells of a third.
        historyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        setNewData(data);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement EditHistoryListener, or attaching throws.
        if (context instanceof EditHistoryListener) {
            mListener = (EditHistoryListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement EditHistoryListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host that is going away.
        mListener = null;
    }

    /**
     * Builds a fresh adapter over the given list instead of reusing the old one.
     */
    public void setNewData(ArrayList<HistoryItem> data) {
        this.data = data;
        adapter = new HistoryRecyclerAdapter(data, this);
        historyRecyclerView.setAdapter(adapter);
    }

    /**
     * Redraws every cell from the list as it is now, for when the shared list changed in place.
     */
    public void updateListContent() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHistoryClickListener(int position) {
        // The adapter position is passed on unchanged; mListener is set only between onAttach and
        // onDetach.
        mListener.onEditHistory(position);
    }

    public interface EditHistoryListener {
        void onEditHistory(int position);
    }
}
