/*
 * Shows a fixed list of two topics built in code and opens TopicDetailActivity for the tapped one.
 * The fragment is its own item click listener, and the same topics list backs both the adapter and
 * the click lookup, so a position always maps to the tapped row.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.model.ApkTopicInfo;
import com.rallelio.childLauncher.ui.activity.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**专题fragment
 */
public class TopicFragment extends Fragment implements AdapterView.OnItemClickListener{
    private ListView listView;
    private List<ApkTopicInfo> topics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        topics = new ArrayList<>();
        // Topics are hard-coded here, so adding a topic means adding an entry, and each entry
        // carries a mipmap image id.
        topics.add(new ApkTopicInfo("生活", "生活好助手", R.mipmap.topic1, "5款", ""));
        topics.add(new ApkTopicInfo("英语", "再也不用愁英语", R.mipmap.topic2, "5款", ""));
        listView.setAdapter(new TopicAdapter(this, getActivity(), topics, R.layout.topic_item));
        // The fragment registers itself, so the taps arrive in onItemClick below.
        listView.setOnItemClickListener(this);
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        // The whole ApkTopicInfo is sent as an extra, which requires ApkTopicInfo to be
        // Serializable or Parcelable.
        intent.putExtra("topicAppInfo",topics.get(position));
        startActivity(intent);

    }
}
