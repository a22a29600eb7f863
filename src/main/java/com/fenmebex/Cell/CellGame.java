/*
 * Runs the card game screen: it opens a full-screen window with an ad banner, loads the player's
 * saved win and loss counters into the GameView, and sends the options menu and the Back key to
 * that view. The view calls back into SaveState whenever the counters change. The six preference
 * keys read in onCreate and written in SaveState therefore form one record that survives restarts.
 * The leaderboard service is set up at creation and released in onDestroy.
 */
package com.fenmebex.Cell;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobisage.android.ads.AdOfSize;
import com.mobisage.android.ads.MobiSageView;
import com.wiyun.game.WiGame;

public class CellGame extends Activity {
	
    private MobiSageView ad;
	private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	
	private GameView myCellView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        // The title bar has to be removed before setContentView, because Android rejects window
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game);

        //添加广告视图
        ad = new MobiSageView(this, "YOUR_PUBLISHER_ID");  
        LayoutParams params =new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
        ad.setLayoutParams(params);  
        ad.setViewSize(AdOfSize.Size_320X48);  
        // The ad view asks for a new ad every 15 seconds (15*1000 ms).
        ad.setInterval(15*1000);  
        LinearLayout layout = findViewById(R.id.adLayout); 
        layout.addView(ad);  
        ad.startRequest();
      
        myCellView = findViewById(R.id.mv);
        // A missing key reads as 0 on first launch. These keys must match the ones written in
        // SaveState.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);  
        myCellView.curLianBai = settings.getInt("CLB", 0);
        myCellView.curLianWin = settings.getInt("CLW", 0);
        myCellView.LianBai = settings.getInt("LB", 0);
        myCellView.LianWin = settings.getInt("LW", 0);
        myCellView.ZongBai = settings.getInt("ZB", 0);       
        myCellView.ZongWin = settings.getInt("ZW", 0);
        
        // The view reaches SaveState and finish through this reference on its loss, win and exit
        // paths, so it must be set before any move or dialog can fire.
        myCellView.SetCell(this);
        
        WiGame.init(this, APP_KEY, SECRET_KEY, true, true);
  
    }
    /**
     * Back is consumed here and opens the view's exit confirmation instead of closing the
     * activity; every other key gets default handling.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        boolean bRet = true;
     if (keyCode == KeyEvent.KEYCODE_BACK) {
     myCellView.myExitShow();
     }
     else
      bRet = super.onKeyDown(keyCode, event);
        return bRet;
	}
    
    protected void onDestroy() {
        WiGame.destroy(this);
        super.onDestroy();
 
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 0, "新局").setIcon(R.drawable.m1);
        menu.add(0, 2, 0, "重玩").setIcon(R.drawable.m2);
        menu.add(0, 3, 0, "撤消").setIcon(R.drawable.m3);
        menu.add(0, 4, 0, "战况").setIcon(R.drawable.m4);
        menu.add(0, 5, 0, "积分榜").setIcon(R.drawable.h1);
        return true;
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Item ids 1 to 5 match the ones added in onCreateOptionsMenu; any other id is ignored but
       // still reported as handled.
       switch(item.getItemId()) {
        case 1:

        	myCellView.NewGame();
            break;

        case 2: 
        	myCellView.ReGame();
            break;

        case 3:
        	myCellView.UndoGame();
            break;
        case 4:
        	myCellView.ShowZhang();
            break;
        case 5:
        	WiGame.openLeaderboard("YOUR_LEADERBOARD_ID");
            break;
        }
       return true;
    }

    /**
     * Writes the six long-term counters with a synchronous commit. CurBai and CurWin are not
     * stored, so they are not among the values onCreate restores.
     */
    public void SaveState() {
        SharedPreferences settings = getPreferences(MODE_PRIVATE);  
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("CLB", myCellView.curLianBai);
        editor.putInt("CLW", myCellView.curLianWin);
        editor.putInt("LB", myCellView.LianBai);
        editor.putInt("LW", myCellView.LianWin);
        editor.putInt("ZB", myCellView.ZongBai);       
        editor.putInt("ZW", myCellView.ZongWin);
        editor.commit();
    }
}
