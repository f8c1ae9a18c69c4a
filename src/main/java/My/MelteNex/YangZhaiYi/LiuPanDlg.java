/*
 * Edits a TLiuPanInput passed in the launching intent through two checkboxes and year and month
 * spinners, then returns a choice to the caller. OK writes the edited object back into the intent
 * with main.Ret_LiuNianPan. The third button returns the intent unchanged with main.Ret_NeiQiPan,
 * and cancel returns 0 (RESULT_CANCELED).
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public class LiuPanDlg extends Activity implements View.OnClickListener {

	private CheckBox ChkNei;
    private CheckBox ChkYue;
    private Spinner	SpnYear;
    private Spinner	SpnMonth;
    private Button BtoOk;
    private Button BtoCancel;
    private Button BtoNeiQi;
    
    private TLiuPanInput m_liuIn;    
	
    private int m_iTextSize = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liupan);
		
    	// Must be read before the end of onCreate, which copies its fields into the controls.
    	m_liuIn = (TLiuPanInput) getIntent().getSerializableExtra("TLiuPanInput");
		
		ChkNei = (CheckBox) findViewById(R.id.ChkNeiQi);
		ChkYue = (CheckBox) findViewById(R.id.ChkYueXing);
		SpnYear = (Spinner) findViewById(R.id.SpnLiuNian);
		SpnMonth = (Spinner) findViewById(R.id.SpnLiuYue);
		BtoOk = (Button)findViewById(R.id.BtoOkLiu);
		BtoCancel = (Button)findViewById(R.id.BtoCancelLiu);
		BtoNeiQi = (Button)findViewById(R.id.BtoNeiQi);
		
		BtoNeiQi.setOnClickListener(this);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		UiSetTextSize();
		// INVISIBLE hides these controls but keeps their space in the layout.
		if( main.m_dataIn.iStyle != 0 ){//非内气起局
    		ChkNei.setVisibility(View.INVISIBLE);
    		BtoNeiQi.setVisibility(View.INVISIBLE);
    	}

    	String sY[] = new String[201];
    	String sM[] = new String[12];
    	for(int i=0;i<=200;i++){
    		sY[i] = String.format("%d年", 1900+i);
    		// Month position 0 shows Dizhi[3] and position 9 shows Dizhi[0]; the position itself
    		// is stored as mon.
    		if( i< 12 )
   				sM[i] = String.format("%s月", Global.Dizhi[(i+3)%12]);
    	}
    	
    	MySpinnerAdapter adY = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sY);
    	adY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	adY.g_iTextSize = m_iTextSize;
    	SpnYear.setAdapter(adY);
    	MySpinnerAdapter adM = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sM);
    	adM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	adM.g_iTextSize = m_iTextSize;
    	SpnMonth.setAdapter(adM);
    	
    	 ChkNei.setChecked(m_liuIn.bNei);
    	 ChkYue.setChecked(m_liuIn.bMon);
    	 // Inverse of the +1900 applied on OK, so a year outside 1900–2100 has no matching entry.
    	 SpnYear.setSelection(m_liuIn.year-1900);
    	 SpnMonth.setSelection(m_liuIn.mon);
	}

	@Override
	public void onClick(View v) {
		if(v == BtoCancel){
			setResult(0);
			finish();
		}
		if( v == BtoOk ){
			// Reuses the launching intent, so its other extras go back too; putExtras overwrites
			// the TLiuPanInput entry with the edited object.
			Intent iet = getIntent();
			m_liuIn.bNei = ChkNei.isChecked();
			m_liuIn.bMon = ChkYue.isChecked();
			m_liuIn.year = SpnYear.getSelectedItemPosition()+1900;
			m_liuIn.mon = SpnMonth.getSelectedItemPosition();
			Bundle bud = new Bundle();
	        bud.putSerializable("TLiuPanInput", m_liuIn);
	        iet.putExtras(bud); 
	        setResult(main.Ret_LiuNianPan,iet);
			finish();
		}
		if( v == BtoNeiQi ){
			// Returns the original intent, so checkbox and spinner changes are not passed back.
			setResult(main.Ret_NeiQiPan,getIntent());
			finish();
		}
	}
	
	/**
	 * Same preference rule as the other dialog: only a value other than 5 resizes the controls and
	 * the spinner adapters.
	 */
	private void UiSetTextSize(){
		SharedPreferences set = getSharedPreferences("xa_yangZhai",MODE_PRIVATE);
		m_iTextSize = 0;
		int size = set.getInt("uisize", 5);
		if( size != 5 ){
			m_iTextSize = size;
			ChkNei.setTextSize(size);
			ChkYue.setTextSize(size);
			BtoOk.setTextSize(size);
			BtoNeiQi.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}
}
