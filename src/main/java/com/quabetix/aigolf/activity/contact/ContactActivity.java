/*
 * Lets the user build a semicolon-separated list of player names from the device contacts and
 * return it to the caller. The list is paged: loadPage fetches PAGENUM contacts at page counter
 * index from ContactInfoService and posts them to mHandler. The handler appends each batch to
 * persons, builds the adapter on the first batch and refreshes it on later ones. It stops
 * load-more once a batch comes back short. Tapping a contact appends its name to the text field,
 * and Save returns the field's text under "playername".
 */
package com.quabetix.aigolf.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.ContactListAdapter;
import com.quabetix.aigolf.protocol.contact.Contact;
import com.quabetix.aigolf.service.ContactInfoService;

import java.util.ArrayList;

public class ContactActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "ContactActivity";
    private XListView lv;
    private EditText mEtName;
    /**
     * True until the first load-more; tells the handler whether to create the adapter or refresh
     * the existing one.
     */
    boolean isSetAdapter = true;
    ContactListAdapter adapter = null;
    /**
     * Page size; a batch smaller than this means the contacts have run out.
     */
    private int PAGENUM = 20;
    /**
     * Number of batches delivered so far, passed as the first argument to getContact.
     */
    private int index = 0;
    private ArrayList<Contact> persons = new ArrayList<Contact>();
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            ArrayList<Contact> lists = (ArrayList<Contact>) msg.obj;

            // persons keeps every batch received, so the adapter always gets the whole list so
            // far.
            persons.addAll(lists);
            if (isSetAdapter) {

                adapter = new ContactListAdapter(persons, ContactActivity.this);
                lv.setAdapter(adapter);
            } else {
                lv.stopLoadMore();
                adapter.setData(persons);
                adapter.notifyDataSetChanged();
            }

            index += 1;
            // With 45 contacts, batches of 20, 20 and 5 arrive, and only the third one turns
            // load-more off.
            if (lists.size() < PAGENUM) {
                lv.setPullLoadEnable(false);
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);

        lv = (XListView) findViewById(R.id.lv_contact);
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(true);
        lv.setRefreshTime();
        lv.setXListViewListener(this, 1);
        lv.setOnItemClickListener(new ListViewOnItemClickListener());
        mEtName = (EditText) findViewById(R.id.etName);
        // Starts the field with the names the caller passed in, with the cursor at the end.
        mEtName.setText(this.getIntent().getStringExtra("playername"));
        mEtName.setSelection(mEtName.getText().length());
        mEtName.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_DEL == keyCode) {
                    delLastName();
                }
                // Returning false lets the delete key still reach the EditText and edit the text.
                return false;
            }
        });
        ImageView backImageButton = (ImageView) findViewById(R.id.course_search_back);
        backImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContactActivity.this.finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        Button saveButton = (Button) findViewById(R.id.save);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                String rst = mEtName.getText().toString();
                int lastSeparator = rst.lastIndexOf(";");
                // A trailing ";" is added unless the text already ends with one: "Tom" becomes
                // "Tom;". Empty text gives -1 on both sides and stays empty.
                if (lastSeparator != rst.length() - 1) {
                    rst += ";";
                }
                i.putExtra("playername", rst);
                // Result code 1, not RESULT_OK, is what the caller receives along with the name
                // list.
                ContactActivity.this.setResult(1, i);
                ContactActivity.this.finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // run() is called directly on the UI thread, so the first fetch happens here. Its batch is
        // handled only after onCreate returns and the looper delivers the message.
        loadPage.run();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    void delLastName() {

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {
        // From now on the handler refreshes the adapter and stops the load-more indicator instead
        // of creating a new adapter.
        isSetAdapter = false;
        loadPage.run();

    }

    private final class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {

            Contact bean = (Contact) view.getItemAtPosition(position);
            String originalString = mEtName.getText().toString();
            // A separator is added first so the new name never merges with the previous one.
            if (originalString.length() != 0 && !originalString.endsWith(";")) {
                originalString += ";";
            }
            String name = "";
            if (bean.getContactName() != null) {
                name = bean.getContactName();
            }

            // The name is added only if it does not already occur in the text; the check is a
            // substring match, so "Ann" is skipped when "Anna;" is present.
            if (originalString.indexOf(name) == -1) {
                String destString = originalString + name + ";";
                mEtName.setText(destString);

                mEtName.setSelection(destString.length());

            }
        }
    }

    /**
     * Fetches the next page and hands it to mHandler. If the service throws, no message is sent,
     * so the list and index stay unchanged.
     */
    private final Runnable loadPage = new Runnable() {

        @Override
        public void run() {
            try {

                Message msg = new Message();
                ArrayList<Contact> lists = ContactInfoService
                        .getInstance(ContactActivity.this)
                        .getContact(index, PAGENUM);
                msg.obj = lists;
                mHandler.sendMessage(msg);

            } catch (Exception e) {

            }
        }
    };
}
