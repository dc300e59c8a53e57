/*
 * Shows one content entry from its arguments as HTML in a WebView by filling a template read from
 * assets. An options menu is added in two cases: a gender toggle when two or more entries are
 * passed, or a play/stop item when the single entry has type 2. The toggle flips isMan and reloads
 * the template with entry 0 or 1. The audio item drives the MediaPlayer in mPlayer, which is
 * created lazily on first play and released in onPause. Each template's "<!-- content -->" and
 * "<!-- fontsize -->" markers are replaced by the entry text and 18px.
 */
package com.miteren.ramazanvakti.fragment.listItem;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.modals.Content;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContentDetailFragment extends BaseFragment {
    private ArrayList<Content> contents;
    private WebView webview;
    /**
     * True selects entry 0 and false selects entry 1; it starts true to match the entry that
     * checkContent shows first.
     */
    private boolean isMan = true;
    private String title;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ContentDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            contents = getArguments().getParcelableArrayList(BundleParameters.In.VALUES_TAG);
            title = getArguments().getString(BundleParameters.In.TITLE_TAG);
            // A menu is requested only for lists of several entries or for a single audio entry of
            // type 2, the same cases that onCreateOptionsMenu inflates a menu for.
            if (contents.size() > 1)
                setHasOptionsMenu(true);
            else if (contents.get(0).type == 2)
                setHasOptionsMenu(true);
        }
    }

    public void onPause() {
        // The stopped player is released; the next tap makes a new one.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webview = view.findViewById(R.id.content_detail_webview);


        checkContent();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title names the option that a tap switches to: while the first entry is shown it
        // offers "Kadın", otherwise "Erkek".
        if (contents.size() > 1) {
            if (!isMan)
                menu.findItem(R.id.menu_btn_add).setTitle("Erkek");
            else
                menu.findItem(R.id.menu_btn_add).setTitle("Kadın");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (contents.size() > 1)

            inflater.inflate(R.menu.contenttype, menu);
        else if (contents.get(0).type == 2)
            inflater.inflate(R.menu.audio, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Content content = null;
        if (contents.size() > 1) {
            if (item.getItemId() == R.id.menu_btn_add) {
                isMan = !isMan;
                // After the flip, true picks index 0 and false picks index 1, so taps alternate
                // between the first two entries. invalidateOptionsMenu makes onPrepareOptionsMenu
                // relabel the item.
                content = contents.get(isMan ? 0 : 1);
                getActivity().invalidateOptionsMenu();
            }
            if (content != null)
                loadContent((gethtml("list.html")).replace("<!-- content -->", content.content).replace("<!-- fontsize -->", "18px"));
        } else {
            // In the single-entry branch, only items with a non-empty title are handled.
            if (item.getTitle().length() > 0) {
                content = contents.get(0);
                if (content.type == 2) {
                    if (mPlayer != null) {
                        // Pausing and then seeking to 0 makes the next start play from the
                        // beginning, so the item works as play/stop rather than pause/resume.
                        if (mPlayer.isPlaying()) {
                            item.setTitle("DİNLE");
                            mPlayer.pause();
                            mPlayer.seekTo(0);
                        } else {
                            item.setTitle("DURDUR");
                            mPlayer.start();
                        }
                    } else {
                        // There is no player yet, either on the first tap or after onPause
                        // released it, so a new one is built and started.
                        item.setTitle("DURDUR");
                        playAudio(content.audio);
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);


    }

    private MediaPlayer mPlayer;

    /**
     * Reuses mPlayer if present and otherwise creates one. The asset descriptor's offset and
     * length select the file's bytes inside the packaged assets. IO errors from opening or
     * preparing are only printed.
     */
    void playAudio(String audioPath) {
        if (mPlayer == null)
            mPlayer = new MediaPlayer();

        try {
            AssetFileDescriptor afd = getContext().getAssets().openFd(audioPath);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mPlayer.start();
    }

    /**
     * With two or more entries, entry 0 is always rendered through list.html. A single entry uses
     * list.html when its type is 4 and detail.html otherwise.
     */
    void checkContent() {
        if (contents != null) {
            if (contents.size() > 1) {
                String html = gethtml("list.html");
                html = html.replace("<!-- content -->", contents.get(0).content).replace("<!-- fontsize -->", "18px");
                loadContent(html);
            } else {
                Content content = contents.get(0);
                String html = content.type == 4 ? gethtml("list.html") : gethtml("detail.html");
                html = html.replace("<!-- content -->", content.content).replace("<!-- fontsize -->", "18px");
                loadContent(html);
            }
        }
    }

    void loadContent(String html) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the platform
     * default charset; IO errors are printed rather than thrown.
     */
    String gethtml(final String fileName) {
        InputStream input = null;
        try {
            input = getContext().getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // byte buffer into a string
        int size = 0;
        try {
            size = input.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] buffer = new byte[size];
        try {
            input.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(buffer);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_content_detail;
    }

    /**
     * These key strings equal those in ListNavigator.BundleParameters.In, which ListItemFragment
     * uses when it builds the arguments for this fragment.
     */
    class BundleParameters {
        class In {
            static final String VALUES_TAG = "Values_Tag";
            static final String TITLE_TAG = "Title_Tag";
        }

    }
}
