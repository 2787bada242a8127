/*
 * Shows a list of WebUrlInfo entries, each row with its title and URL. onCreateView starts
 * HistoryLoadRunnable on a worker thread with this fragment, then binds historyList to
 * HistoryListAdapter and hands the fragment to HistoryItemClickListener. The list, adapter and
 * HistoryHandler are package-private so those helpers can reach them.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.WebUrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class HistoryMarkFragment extends Fragment {
    String param;
    private ListView listView;
    ArrayList<WebUrlInfo> historyList;
    HistoryListAdapter adapter;

    Handler handler = new HistoryHandler(this);


    /**
     * param is stored in the arguments Bundle so onCreate can read it back; it stays null when no
     * arguments are set.
     */
    public static HistoryMarkFragment newInstance(String param) {
        HistoryMarkFragment fragment = new HistoryMarkFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryMarkFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString("param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // A new list on each view creation, shared by the loader and the adapter.
        historyList = new ArrayList<>();
        // The loader thread starts before the adapter is made, and both work on the same
        // historyList object.
        loadHistory();
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new HistoryListAdapter(getActivity(), historyList, R.layout.history_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        return rootView;
    }



    class HistoryListAdapter extends ListItemAdapter<WebUrlInfo> {
        public HistoryListAdapter(Context context, List<WebUrlInfo> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WebUrlInfo webUrlInfo) {
            // setText returns the holder, so the two calls chain.
            holder.setText(R.id.tvTitle, webUrlInfo.getTitle())
                    .setText(R.id.tvUrl, webUrlInfo.getUrl());
        }
    }

    private void loadHistory() {
        new Thread(new HistoryLoadRunnable(this)).start();
    }
}
