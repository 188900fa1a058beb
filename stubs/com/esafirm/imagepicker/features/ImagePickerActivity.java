/*
 * Stand-in for the image picker library's screen (not served here): lists the image files of the
 * device's pictures folder under the config's folder title, and returns the tapped file's path as
 * the result's data.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import holder.ImagePickerHolder;
import imagepicker.ImagePickerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Scans pictures once into the shared holder cache and returns one tapped file as a file URI in
 * the result data, unlike the library, which returns picked images in a list extra.
 */
public class ImagePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImagePickerConfig config =
                (ImagePickerConfig) getIntent().getSerializableExtra(ImagePickerConfig.class.getSimpleName());
        setTheme(config.theme);
        super.onCreate(savedInstanceState);
        if (ImagePickerHolder.cache == null) {
            ImagePickerHolder.cache = new ArrayList<>();
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g|bmp|gif)"));
            if (files != null) {
                Arrays.sort(files);
                ImagePickerHolder.cache.addAll(Arrays.asList(files));
            }
        }
        TextView title = new TextView(this);
        title.setText(config.folderTitle);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ImagePickerHolder.cache));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(ImagePickerHolder.cache.get(position))));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(list);
        setContentView(layout);
    }
}
