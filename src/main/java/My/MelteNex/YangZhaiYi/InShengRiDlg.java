/*
 * Lets the user edit a birth date and time held in the shared object main.m_dataIn. onCreate fills
 * five spinners with year, month, day, hour and minute labels, then preselects them and the
 * calendar radio buttons and check boxes from that object. On confirm, GetInputData writes the
 * choices straight back into the same object and the activity finishes with
 * InputDlg.InShengRi_Ret. Cancel finishes without writing anything.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

public class InShengRiDlg extends Activity implements View.OnClickListener {
	private Spinner SpnY,SpnM,SpnD,SpnH,SpnMinute;
	private RadioButton RdoGong,RdoNong;
	private CheckBox ChkRun,ChkUse;
	private Button BtoPai,BtoCancel;
	private TZhaiData m_mlin;
	private int m_iTextSize=0;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		String sSpinner=new String();
		String stmp ;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inshengri);

		// m_mlin is not a copy, so writes in GetInputData change the caller's data directly.
		m_mlin=main.m_dataIn;

		BtoPai = (Button) findViewById(R.id.BtoPai8);
		BtoPai.setOnClickListener(this);
		BtoCancel = (Button) findViewById(R.id.BtoCancel8);
		BtoCancel.setOnClickListener(this);
		SpnY=(Spinner)findViewById(R.id.SpnY8);
		SpnM=(Spinner)findViewById(R.id.SpnM8);
		SpnD=(Spinner)findViewById(R.id.SpnD8);
		SpnH=(Spinner)findViewById(R.id.SpnH8);
		SpnMinute=(Spinner)findViewById(R.id.SpnMinute8);
		RdoGong=(RadioButton)findViewById(R.id.RdoGong8);
		RdoNong=(RadioButton)findViewById(R.id.RdoNong8);
        ChkRun=(CheckBox)findViewById(R.id.ChkRun8);
		ChkUse=(CheckBox)findViewById(R.id.ChkUse);
		// Must run after the views are found and before the adapters are built, because each
		// adapter copies m_iTextSize.
		UiSetTextSize();

        String sYear[]=new String[301];
        String sMonth[]=new String[12];
        String sDay[]=new String[31];
        String sHour[]=new String[24];
        String sMinute[]=new String[60];
        String sSheng[]=new String[35];

        // One loop fills every array; the i<=n checks stop each shorter array at its own length.
        // Years run from 1800 (i=1) to 2100 (i=301).
        for(int i=1;i<=301;i++){
        	stmp=String.format("%d年",i+1799);
            sYear[i-1]=stmp;
            if(i<=12){
            	stmp=String.format("　%d月",i);
            	// Values below 10 get an extra leading space so the labels line up with two-digit
            	// ones.
            	if(i<10)stmp=" "+stmp;
            	sMonth[i-1]=stmp;
            }
            if(i<=31){
            	stmp=String.format("　%d日",i);
            	if(i<10)stmp=" "+stmp;
            	sDay[i-1]=stmp;
            }
            if(i<=24){
            	// For hours 0 to 9 (i<=10) the label gets a leading space.
            	stmp=String.format("%d时",i-1);
                if(i<=10)stmp=" "+stmp;
                // Maps two consecutive hours to one Dizhi index, odd hours being rounded up first.
                // For example, hour 23 becomes 24%24=0, then 0/2+1=1, so it shares index 1 with
                // hour 0. Hour 1 becomes 2, then 2/2+1=2.
                int t1=i-1;
                if(t1%2==1)t1=(t1+1)%24;
                t1=t1/2+1;
                t1=t1%12;
                stmp=stmp+Global.Dizhi[t1];
                sHour[i-1]=stmp;
            }
            if(i<=60){
            	stmp=String.format("　%d分",i-1);
                if(i<=10)stmp=" "+stmp;
                sMinute[i-1]=stmp;
            }
            if(i<=35){
            	stmp=Global.DiName[i-1];
                sSheng[i-1]=stmp;
            }
        }

        MySpinnerAdapter adapterY = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sYear);
        adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterY.g_iTextSize=m_iTextSize;
		SpnY.setAdapter(adapterY);
        MySpinnerAdapter adapterM = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sMonth);
        adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterM.g_iTextSize=m_iTextSize;
        SpnM.setAdapter(adapterM);
        MySpinnerAdapter adapterD = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sDay);
        adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterD.g_iTextSize=m_iTextSize;
        SpnD.setAdapter(adapterD);
        MySpinnerAdapter adapterH = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sHour);
        adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterH.g_iTextSize=m_iTextSize;
        SpnH.setAdapter(adapterH);
        MySpinnerAdapter adapterMinute = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sMinute);
        adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterMinute.g_iTextSize=m_iTextSize;
        SpnMinute.setAdapter(adapterMinute);
//初值
        SpnM.setSelection(m_mlin.date[1]-1);
        SpnD.setSelection(m_mlin.date[2]-1);
        SpnH.setSelection(m_mlin.date[3]);
        SpnMinute.setSelection(m_mlin.date[4]);
		// A year outside 1800 to 2100 leaves the year spinner at its default first position.
		if(m_mlin.date[0]>=1800 && m_mlin.date[0]<=2100)SpnY.setSelection(m_mlin.date[0]-1800);
        // A month of 0 means no birth date is in use, because GetInputData stores 0 when ChkUse is
        // unchecked. In that case the spinners show month 6, day 1, 11 o'clock and minute 29.
        if(m_mlin.date[1]!=0){
            SpnM.setSelection(m_mlin.date[1]-1);
            SpnD.setSelection(m_mlin.date[2]-1);
            SpnH.setSelection(m_mlin.date[3]);
            SpnMinute.setSelection(m_mlin.date[4]);
		}else {
            SpnM.setSelection(5);
            SpnD.setSelection(0);
            SpnH.setSelection(11);
            SpnMinute.setSelection(29);
		}
		if(m_mlin.nlorgl)RdoNong.setChecked(true);
		else RdoGong.setChecked(true);
		ChkRun.setChecked(m_mlin.nlrun);
		ChkUse.setChecked(m_mlin.bShengRi);
	}
	
	@Override
	public void onClick(View v) {
		if (v == BtoCancel) {
			// Result 0 means cancel. Only InShengRi_Ret signals that m_mlin was updated.
			setResult(0,getIntent());
			finish();
		}
		if (v == BtoPai) {
			if (GetInputData()) {
				setResult(InputDlg.InShengRi_Ret);
				finish();
			}
		}
	}	
	private boolean GetInputData() {
		// Each spinner position is turned back into its value by the same offset used to build the
		// labels: year +1800, month and day +1, hour and minute as is.
		m_mlin.date[0]=(short)(SpnY.getSelectedItemPosition()+1800);
		m_mlin.date[1]=(short)(SpnM.getSelectedItemPosition()+1);
		m_mlin.date[2]=(short)(SpnD.getSelectedItemPosition()+1);
		m_mlin.date[3]=(short)(SpnH.getSelectedItemPosition());
		m_mlin.date[4]=(short)(SpnMinute.getSelectedItemPosition());
		m_mlin.nlorgl=RdoNong.isChecked();
		m_mlin.nlrun=ChkRun.isChecked();
		m_mlin.bShengRi=ChkUse.isChecked();
		// Clearing the month marks the date as unused for the next time this dialog opens.
		if(!m_mlin.bShengRi)m_mlin.date[1]=0;
		// There is no check here, so confirming always closes the dialog.
		return true;
	}

	private void UiSetTextSize(){
		SharedPreferences set= getSharedPreferences("xa_yangZhai",Context.MODE_PRIVATE);
		m_iTextSize=0;
		// A stored size of 5 keeps the layout's text sizes, and m_iTextSize then stays 0 for the
		// adapters.
		int sz=set.getInt("uisize", 5);
		if(sz!=5) {
			m_iTextSize=sz;
			RdoGong.setTextSize(sz);
			RdoNong.setTextSize(sz);
			ChkRun.setTextSize(sz);
			BtoPai.setTextSize(sz);
			BtoCancel.setTextSize(sz);
			ChkUse.setTextSize(sz);
		}
	}
}
