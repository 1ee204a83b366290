/*
 * Stands in for the third-party sign-in services (Facebook, Google and Twitter sign-in). It is a
 * plain stand-in, not a rebuilt service: a person types a name and signs in, and the answer is an
 * open id, name and token derived from that name. Leaving without a name cancels the sign-in.
 * A test answers instead with Activity result RESULT_OK and answer(name) as data.
 */
package com.game.stub.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInStub extends Activity {

    public static final String SERVICE = "service";
    public static final String OPEN_ID = "open_id";
    public static final String NAME = "name";
    public static final String TOKEN = "token";

    /** The intent that starts a sign-in with the named service. */
    public static Intent request(Context context, String service) {
        return new Intent(context, SignInStub.class).putExtra(SERVICE, service);
    }

    /** The answer for a person signing in as name. */
    public static Intent answer(String name) {
        return new Intent().putExtra(OPEN_ID, "id-" + name).putExtra(NAME, name).putExtra(TOKEN, "token-" + name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText name = new EditText(this);
        name.setHint(getIntent().getStringExtra(SERVICE) + " name");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            if (name.length() > 0) {
                setResult(RESULT_OK, answer(name.getText().toString()));
            }
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
