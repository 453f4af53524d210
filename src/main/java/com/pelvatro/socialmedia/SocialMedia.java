/*
 * Shows a fixed list of three social networks and, on a tap, opens a web page for the chosen one
 * in a WebViewFragment that replaces the container. The tapped list position selects the page, so
 * the order in which labels are added must match the position checks in the click listener. The
 * adapter gives each row a stable id equal to its label's index.
 */
package com.pelvatro.socialmedia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.csm2015.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocialMedia extends Fragment {
    ListView lv_social_media = null;
    Context _context = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View _v = inflater.inflate(R.layout.fragment_socialmedia, null);

        // The order of these adds fixes positions 0, 1 and 2, which the click listener maps to
        // Twitter, Instagram and Facebook.
        ArrayList<String> _SocialMediaOptions = new ArrayList<String>();
        _SocialMediaOptions.add("Twitter");
        _SocialMediaOptions.add("Instagram");
        _SocialMediaOptions.add("Facebook");

        lv_social_media = (ListView) _v.findViewById(R.id.lv_social_media);
        SocialMediaArrayAdapter adapter = new SocialMediaArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, _SocialMediaOptions);
        lv_social_media.setAdapter(adapter);

        lv_social_media.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager fragmentManager = SocialMedia.this.getFragmentManager();
                WebViewFragment _WebviewFragments = new WebViewFragment();
                Bundle args = new Bundle();

                // Each branch puts its page address under the "URL" key, replaces the container
                // and adds to the back stack, so Back returns to this list. A position outside 0
                // to 2 does nothing.
                if (position == 0) {
                    // The URL is the R.string.pelvatro base followed by a path, for example base +
                    // "/native/social.cfm?social=twitter".
                    args.putString("URL", getString(R.string.pelvatro) + "/native/social.cfm?social=twitter");
                    _WebviewFragments.setArguments(args);
                    fragmentManager.beginTransaction().replace(R.id.container, _WebviewFragments).addToBackStack(null).commit();
                }

                if (position == 1) {
                    args.putString("URL", getString(R.string.pelvatro) + "/native/social.cfm?social=instagram");
                    _WebviewFragments.setArguments(args);
                    fragmentManager.beginTransaction().replace(R.id.container, _WebviewFragments).addToBackStack(null).commit();
                }

                if (position == 2) {
                    args.putString("URL", getString(R.string.pelvatro) + "/native/social.cfm?social=facebook");
                    _WebviewFragments.setArguments(args);
                    fragmentManager.beginTransaction().replace(R.id.container, _WebviewFragments).addToBackStack(null).commit();
                }

            }
        });

        return _v;
    }


    private class SocialMediaArrayAdapter extends ArrayAdapter<String> {

        /**
         * Maps each label to its index in the list given to the constructor.
         */
        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public SocialMediaArrayAdapter (Context context, int textViewResourceID, List<String> socialMedia) {

            super(context, textViewResourceID, socialMedia);
            // put overwrites an earlier entry, so a duplicate label would keep the index of its
            // last occurrence.
            for (int i = 0; i < socialMedia.size(); ++i) {
                mIdMap.put(socialMedia.get(i), i);
            }

        }

        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            // Looks up the label at the position, so "Facebook" at position 2 gives id 2.
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from the labels rather than the row views, so they stay the same for the
            // same list.
            return true;
        }


    }

}
