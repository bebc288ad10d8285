/*
 * Shows a program error from three Intent extras: the error text ("blad"), a recipient ("email")
 * and a subject ("emailTitle"). The text goes into the layout's TextView. Close calls
 * finishAffinity, which finishes this activity and the ones below it in the same task. Send hands
 * all three values to App.wyslijEmail with this activity as context.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

//komunikat o błędzie programu
public class OknoBladProgramu extends Activity
 {
   TextView                    _blad;

   @Override
   protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_blad_programu);
      final String _email = getIntent().getStringExtra("email");
      final String _emailTitle = getIntent().getStringExtra("emailTitle");
      final String _blad_body = getIntent().getStringExtra("blad");
      _blad = (TextView) findViewById(R.id.activity_blad_programu_blad);
      _blad.setText(_blad_body);
      Button _zamknij = (Button) findViewById(R.id.activity_blad_programu_zamknij);
      _zamknij.setOnClickListener(v -> finishAffinity());
      Button _wyslij = (Button) findViewById(R.id.activity_blad_programu_wyslij);
      _wyslij.setOnClickListener(v -> App.wyslijEmail(OknoBladProgramu.this, _email, _emailTitle, _blad_body));
    }
 }
