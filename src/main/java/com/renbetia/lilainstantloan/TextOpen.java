package com.renbetia.lilainstantloan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Article screen: shows the title passed as "jsonname" and the article text passed as "jsonlink".
 */
public class TextOpen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_open);

        TextView title = findViewById(R.id.article_title);
        TextView text = findViewById(R.id.article_text);
        title.setText(getIntent().getStringExtra("jsonname"));
        text.setText(getIntent().getStringExtra("jsonlink"));
    }
}
