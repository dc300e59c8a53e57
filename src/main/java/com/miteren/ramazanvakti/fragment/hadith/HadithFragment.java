/*
 * Shows one hadith at a time from the list that the application provides, with previous and next
 * image buttons that step an index through it and a share button that sends the visible text. The
 * index is read from key-value storage under "hadis_index" when the view is created, and it is
 * written back after every step, so the reader resumes where they left off. buttonStatus is the
 * one place that enables the arrows, shows the text and stores the index.
 */
package com.miteren.ramazanvakti.fragment.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;

import java.util.List;

public class HadithFragment extends BaseFragment {

    private TextView hadithTV;
    private AppCompatImageView beforeTV;
    private AppCompatImageView nextTV;
    private int index;
    private AppCompatImageView shareHadis;
    List<String> hadisler;
    @Override
    public String getTitle() {
        return "Hadisler";
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_hadith;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate so the list exists before onViewCreated calls buttonStatus, which
        // indexes into it.
        hadisler= DefaultApplication.getHadisler();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hadithTV=view.findViewById(R.id.hadithTV);
        // Lets long hadith text scroll inside the TextView itself.
        hadithTV.setMovementMethod(new ScrollingMovementMethod());
        beforeTV=view.findViewById(R.id.beforeTV);
         shareHadis=view.findViewById(R.id.shareHadis);
        // Reads the TextView at tap time, so the shared text is whichever hadith the current index
        // shows.
        shareHadis.setOnClickListener(v -> shareText(hadithTV.getText().toString()));
        nextTV=view.findViewById(R.id.nextTV);

        // The default of 0 opens the first hadith when nothing has been stored yet.
        index= DefaultApplication.getKeyValueStorage().getInt("hadis_index",0);


        buttonStatus();

        beforeTV.setOnClickListener(v -> {
            // buttonStatus disables this button at index 0, so a tap only arrives when a previous
            // item exists.
            index--;

            buttonStatus();
        });

        nextTV.setOnClickListener(v -> {
            index++;
           buttonStatus();

        });

    }

    /**
     * Disables previous at the first item and next at the last; with 10 hadiths and index 9, next
     * is disabled. Then it shows the text and stores the index, so the next launch reopens here.
     */
    private void buttonStatus(){
        beforeTV.setEnabled(index!=0);
        nextTV.setEnabled(index!=hadisler.size()-1);
        setHadith(hadisler.get(index));
        DefaultApplication.getKeyValueStorage().setInt("hadis_index",index);
    }

    private void setHadith(String hadithMergen) {
        hadithTV.setText(hadithMergen);
    }

    private void shareText(String hadis){
        Intent txtIntent = new Intent();
        txtIntent.setAction(android.content.Intent.ACTION_SEND);
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT,hadis);
        txtIntent.setType("text/plain");
        // A null title lets the system chooser use its default heading.
        startActivity(Intent.createChooser(txtIntent,null));
    }

}
