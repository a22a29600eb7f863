/*
 * Implements the rules and scorekeeping of a FreeCell-style solitaire on top of the pile arrays
 * inherited from myView. Cards are values 0 to 51, where value/13 is the suit and value%13 the
 * rank. A pile is named by a row code: 0 to 7 for columns (paiAry), 160 to 163 for foundations
 * (endAry) and 200 to 203 for one-card holding slots (midAry), with -1 meaning empty. Taps go
 * through MenuDoEvent or DBEvent into PaiMove, and PaiOK then auto-collects cards onto the
 * foundations. Single-card moves are pushed onto m_lMove so that UndoGame can reverse them, last
 * first.
 */
package com.fenmebex.Cell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.wiyun.game.WiGame;

public class GameView extends myView {

	 private CellGame myCell;
	 
	 /**
	  * Starts at each suit's first card (0, 13, 26, 39). Once it equals the card already on its
	  * foundation, no pile can match it, so that foundation stops auto-collecting.
	  */
	 private int[] m_nExPai = new int[4];// 各收牌区可自动收的下一张牌
	 /**
	  * Counts the cards on the foundations; reaching 52 means a win in PaiOK.
	  */
	 private int m_nOKPaiCnt;
	 /**
	  * Holds the last shuffled deck so that ReGame can redeal the same game.
	  */
	 private int m_nOldPai[] = new int[52];
	 private int m_nPaiSelRow;
	 /**
	  * Stays false until NewGame2 has dealt once, so ReGame does nothing before a deal exists.
	  */
	 private boolean m_bReGameOK = false;
	 /**
	  * Set by any successful move and cleared on a fresh deal or a win; abandoning or exiting
	  * counts as a loss only while it is true.
	  */
	 public boolean m_bGameStart = false;

    private AlertDialog   NewGameDlg; 
    private AlertDialog   ExitDlg;
	private AlertDialog WinGameDlg;
	private AlertDialog ZhanGameDlg;

	public GameView(Context context, AttributeSet attrs) {  	
        
        super(context, attrs);	
        // One builder serves all four dialogs: each create captures the message and buttons set
        // just before it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("本局不胜,是否放弃?")
               .setCancelable(false)
               .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
               		FanQi();
   					
                   }
               })
               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        NewGameDlg = builder.create();
        builder.setMessage("你真的要退出吗?")
               .setCancelable(false)
               .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
               		myExit();
   					
                   }
               })
               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        ExitDlg = builder.create();
        builder.setMessage("恭喜恭喜,你胜了!再来一局?")
               .setCancelable(false)
               .setPositiveButton("再来一局", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
               		NewGame2();
   					
                   }
               })
               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        WinGameDlg = builder.create();
        builder.setMessage("确定要清除所有记录吗?")
        .setCancelable(false)
        .setPositiveButton("清除记录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
        		DelSco();
   					
                   }
               })
               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        ZhanGameDlg = builder.create();
            	
    }

	
	/**
	 * If a move was made, this counts as a loss: it resets the win streak, extends the loss
	 * streak, raises the best loss streak if it is passed, and saves. It then deals again.
	 */
	public void FanQi() {
		if (m_bGameStart)
		{
		CurBai++;
		ZongBai++;
		curLianWin = 0;
        curLianBai++;
        if (LianBai < curLianBai) LianBai = curLianBai;
        myCell.SaveState();
		}
 		NewGame2();
	}
     private void myExit() {
 		if (m_bGameStart)
 		{
 		CurBai++;
 		ZongBai++;
 		curLianWin = 0;
        curLianBai++;
        if (LianBai < curLianBai) LianBai = curLianBai;
        myCell.SaveState();
 		}
		myCell.finish();
     }	
     public void myExitShow() {
 		ExitDlg.show();
 	}
	/**
	 * PaiOK calls this once all cards are collected. Clearing m_bGameStart first keeps a following
	 * new game or exit from also counting this game as a loss.
	 */
	public void ChenGong() {
		m_bGameStart = false;
		CurWin++;
		ZongWin++;
		curLianBai = 0;
        curLianWin++;
        if (LianWin < curLianWin) LianWin = curLianWin;
        myCell.SaveState();
       WinGameDlg.show();
	}

    /**
     * Asks for confirmation only during a started game, because confirming counts a loss through
     * FanQi.
     */
    public void NewGame() {
    	m_bZhanKuang = false;
		if (m_bGameStart) 
		{
			NewGameDlg.show();
		}
		else NewGame2();
	}
	public void DelSco() {
		CurBai = 0;
        CurWin = 0;
        LianBai = 0;
        LianWin = 0;
        ZongBai = 0;       
        ZongWin = 0;
        curLianWin = 0;
        curLianBai = 0;
        myCell.SaveState();
        invalidate();
	}
    public void ShowZhang() {
    	m_bZhanKuang = true;
        invalidate();
	}
	public void NewGame2() {
		int newAry[] = new int[52];
		for (int i = 0; i < 52; i++) {
			newAry[i] = 51 - i;
		}
		// t lies in 0..i, so each step swaps position i with itself or an earlier slot.
		for (int i = 51; i > 0; i--) {
			int t = (int) (Math.random() * (i + 1));
			int tt = newAry[i];
			newAry[i] = newAry[t];
			newAry[t] = tt;
		}
		for (int i = 0; i < 52; i++) {
		    m_nOldPai[i] = newAry[i];
		}		
		// Deals four columns of 7 and then four of 6 (28 + 24 = 52); ReGame repeats this order
		// from m_nOldPai.
		int nCurPos = 0;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 7; j++) {
				paiAry[i][j] = newAry[nCurPos++];
			}
			paiTotal[i] = 7;
		}
		for (int i = 4; i < 8; i++) {
			for (int j = 0; j < 6; j++) {
				paiAry[i][j] = newAry[nCurPos++];
			}
			paiTotal[i] = 6;
		}
		m_bSel = false;
		for (int i = 0; i < 4; i++) {
			midAry[i] = -1;
			endAry[i] = -1;
		}
		m_nOKPaiCnt = 0;
		m_nExPai[0] = 0;
		m_nExPai[1] = 13;
		m_nExPai[2] = 26;
		m_nExPai[3] = 39;
		m_bUndo = false;
		// The old deal's move history is dropped so that undo cannot reach into it.
		m_bGameStart = false;
		m_lMove.clear();
		LoadBack();
		invalidate();
		m_bReGameOK = true;	
	}

	/**
	 * Redeals the last shuffle without touching the counters, even mid-game; m_bGameStart keeps
	 * its value.
	 */
	public void ReGame() {
       if (m_bReGameOK) {
    	m_bZhanKuang = false;
	    int nCurPos = 0;		
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 7; j++) {
				paiAry[i][j] = m_nOldPai[nCurPos++];
			}
			paiTotal[i] = 7;
		}
		for (int i = 4; i < 8; i++) {
			for (int j = 0; j < 6; j++) {
				paiAry[i][j] = m_nOldPai[nCurPos++];
			}
			paiTotal[i] = 6;
		}
		m_bSel = false;
		for (int i = 0; i < 4; i++) {
			midAry[i] = -1;
			endAry[i] = -1;
		}
		m_nOKPaiCnt = 0;
		m_nExPai[0] = 0;
		m_nExPai[1] = 13;
		m_nExPai[2] = 26;
		m_nExPai[3] = 39;
		m_bUndo = false;
		m_lMove.clear();
		invalidate();	
    	}
	}
  
	/**
	 * Codes 100 to 103 and 188 are buttons: open the menu, leave the record view, confirm clearing
	 * records, undo, and submit ZongSco. Any other code is a pile. The first tap selects it as the
	 * source; the second tries PaiMove, then runs PaiOK and clears the selection whether or not
	 * the move was allowed.
	 */
	public void MenuDoEvent(int iRow, int iCol) {
		if (iRow == 100) myCell.openOptionsMenu();
		else if (iRow == 103) UndoGame();
		else if (iRow == 101) {
			m_bZhanKuang = false;
		    invalidate();
		}
		else if (iRow == 102) {
			ZhanGameDlg.show();
		}
		else if (iRow == 188) {
			WiGame.submitScore("YOUR_LEADERBOARD_ID", ZongSco, null, false);
		}
		else {
			if (m_bSel) {
				PaiMove(m_nPaiSelRow, iRow, iCol);
				PaiOK();
				m_bSel = false;
			} else {
				if (iRow > 199 && midAry[iRow-200] < 0) {
					return;
				}
				m_nPaiSelRow = iRow;
				m_bSel = true;
			}
			invalidate();
		}
	
	}

	/**
	 * Sends the tapped card to the lowest-numbered empty holding slot. For example, with slot 0
	 * full and slot 1 empty it goes to 201. Nothing happens if the tapped place is empty or all
	 * four slots are full.
	 */
	public void DBEvent(int iRow, int iCol) {
		if (paiAry[iRow][iCol] == -1)
			return;
		int m;
		for (m = 0; m < 4; m++) {
			if (midAry[m] < 0)
				break;
		}
		if (m >= 4)
			return;
		midAry[m] = paiAry[iRow][iCol];
		paiAry[iRow][iCol] = -1;
		paiTotal[iRow]--;
		coor myco = new  coor();
		myco.nDst = 200+m;
		myco.nSrc = iRow;
		m_lMove.add(myco);
		
		m_bSel = false;
		m_bGameStart = true;
		PaiOK();
		invalidate();
	}

	/**
	 * Applies one move from nMoveRow to nRow and records it; a move the checks reject leaves every
	 * pile unchanged.
	 */
	private void PaiMove(int nMoveRow, int nRow, int nCol) {
		if (nMoveRow == nRow) {
			return;
		}
		
		// A holding slot takes one card, and only while it is empty.
		if (nRow > 199) {
			if (midAry[nRow - 200] < 0) {
				if (nMoveRow > 199) {
					midAry[nRow - 200] = midAry[nMoveRow - 200];
					midAry[nMoveRow - 200] = -1;
				} else if (nMoveRow < 8) {
					midAry[nRow - 200] = paiAry[nMoveRow]
							[paiTotal[nMoveRow] - 1];
					paiAry[nMoveRow][paiTotal[nMoveRow] - 1] = -1;
					paiTotal[nMoveRow]--;
				}
				m_bGameStart = true;
				coor myco = new  coor();
				myco.nDst = nRow;
				myco.nSrc = nMoveRow;
				m_lMove.add(myco);
			}
			
		} else if (nRow > 159) {
			int m;
			boolean bFind = false;
			int nCurRow = nRow - 160;
			// A foundation accepts only the value one above its current card, e.g. 5 after 4, and
			// when empty only its own suit's first card.
			int nNext = endAry[nCurRow] < 0 ? nCurRow * 13 : endAry[nCurRow] + 1;
			if (nMoveRow > 199) {
				if (midAry[nMoveRow - 200] == nNext) {
					endAry[nCurRow] = midAry[nMoveRow - 200];
					midAry[nMoveRow - 200] = -1;
					bFind = true;
					m_nOKPaiCnt++;
				}
			} else if (nMoveRow < 8) {
				m = paiTotal[nMoveRow] - 1;
				if (paiAry[nMoveRow][m] == nNext) {
					endAry[nCurRow] = paiAry[nMoveRow][m];
					paiAry[nMoveRow][m] = -1;
					bFind = true;
					m_nOKPaiCnt++;
					paiTotal[nMoveRow]--;
				}
			}
			if (bFind) {
				coor myco = new  coor();
				myco.nDst = nRow;
				myco.nSrc = nMoveRow;
				m_lMove.add(myco);
				
				// Limits auto-collecting to about two ranks above the lowest foundation. Example:
				// foundation 0 holds card 0 and the others are empty, so the minimum is -1 (Java's
				// -1 % 13) and the limit is 2. m_nExPai[0] is 0 and equals endAry[0], and 0+1 < 2,
				// so it advances to 1. After card 1 lands, 1+1 < 2 fails and that suit waits for
				// the others.
				int minValue = endAry[0];
				for (m = 1; m < 4; m++) {
					if (endAry[m] % 13 < minValue) {
						minValue = endAry[m] % 13;
					}
				}
				minValue += 3;
				for (m = 0; m < 4; m++) {
					if (endAry[m] > m_nExPai[m]) {
						m_nExPai[m] = endAry[m];
					}
					if (endAry[m] == m_nExPai[m]) {
						if (m_nExPai[m] % 13 + 1 < minValue) {
							m_nExPai[m]++;
						}
					}
				}
				m_bGameStart = true;
			}

		} else {
			// 可一次移动的牌数
			int nFree = 0;
			for (int m = 0; m < 4; m++) {
				if (midAry[m] < 0)
					nFree++;
			}
			// The move capacity is the free slots, plus free slots + 1 for each empty column other
			// than the target, plus one. Example: 2 free slots and one other empty column give 2 +
			// 3 + 1 = 6.
			int nCanMove = nFree;
			for (int m = 0; m < 8; m++) {
				if (paiTotal[m] == 0 && nRow != m) {
					nCanMove += (nFree + 1);
				}
			}
			nCanMove++;
			// With nCol 100, column nRow is filled from index 0 and its count is set outright.
			if (nCol == 100) {
				if (nMoveRow > 199) {
					int k = nMoveRow - 200;
					paiAry[nRow][0] = midAry[k];
					midAry[k] = -1;
					paiTotal[nRow] = 1;
					coor myco = new  coor();
					myco.nDst = nRow;
					myco.nSrc = nMoveRow;
					m_lMove.add(myco);
				} else if (nMoveRow < 8) {
					int cc = 0;
					int exValue[] = new int[2];
					int m = paiTotal[nMoveRow] - 1;
					// Climbs from the top card while each card beneath is one rank higher in a
					// suit offset by 1 or 3, stopping at the capacity. Example: top card 5 accepts
					// 19 or 45 beneath it, since (5+13)%52+1 = 19 and (5+39)%52+1 = 45.
					for (; m > -1; m--) {
						cc++;
						if (m == 0)
							break;
						exValue[0] = (paiAry[nMoveRow][m] + 13) % 52 + 1;
						exValue[1] = (paiAry[nMoveRow][m] + 39) % 52 + 1;
						if (paiAry[nMoveRow][m - 1] != exValue[0]
								&& paiAry[nMoveRow][m - 1] != exValue[1]) {
							break;
						} else {
							if (cc == nCanMove)
								break;
						}
					}
					if (m < 0)
						m = 0;
					// copy
					int cMove = 0;
					for (int index = m; index < paiTotal[nMoveRow]; index++) {
						paiAry[nRow][cMove] = paiAry[nMoveRow][index];
						paiAry[nMoveRow][index] = -1;
						cMove++;
					}
					paiTotal[nMoveRow] -= cMove;
					paiTotal[nRow] = cMove;
					// Undo restores one card per record, so a multi-card move wipes the history
					// instead of being recorded.
					if (cc == 1) {
						coor myco = new  coor();
						myco.nDst = nRow;
						myco.nSrc = nMoveRow;
						m_lMove.add(myco);
					} else {
						m_lMove.clear();
					}
				}
				m_bGameStart = true;
				return;
			}
			int mm = paiAry[nRow][nCol];
			int exValue[] = new int[2];
			// A card fits on mm if it is one rank lower in a suit offset by 1 or 3. For mm 19
			// these are (19+13)%52-1 = 31 and (19+39)%52-1 = 5.
			exValue[0] = (mm + 13) % 52 - 1;
			exValue[1] = (mm + 39) % 52 - 1;
			boolean bFind = false;
			int m = 0;
			if (nMoveRow < 8) {
				m = paiTotal[nMoveRow] - 1;
				for (; m > -1; m--) {
					mm = paiAry[nMoveRow][m];
					if (mm == exValue[0] || mm == exValue[1]) {
						bFind = true;
						break;
					}
					if (m == 0)
						break;
					int sValue[] = new int[2];
					sValue[0] = (paiAry[nMoveRow][m] + 13) % 52 + 1;
					sValue[1] = (paiAry[nMoveRow][m] + 39) % 52 + 1;
					if (paiAry[nMoveRow][m - 1] != sValue[0]
							&& paiAry[nMoveRow][m - 1] != sValue[1]) {
						break;
					}

				}
			} else if (nMoveRow > 199) {
				m = nMoveRow - 200;
				mm = midAry[m];
				if (mm == exValue[0] || mm == exValue[1]) {
					bFind = true;
				}
			}
			// 如果有规则符的拖动，并且在程序中找到了拖动的源列，进一步做拖动数据的调整。
			if (bFind) {
				if (nMoveRow < 8) {
					int nMove = paiTotal[nMoveRow] - m;
					// The whole run from m to the top must move together; a run longer than the
					// capacity is refused with a message.
					if (nMove > nCanMove) {
						dd.Msg("你需要移动" + String.valueOf(nMove) + "张牌,当前只能移动"
								+ String.valueOf(nCanMove) + "张牌!");
						return;
					}
					int nMove2 = nCol + 1;
					for (; m < paiTotal[nMoveRow]; m++) {
						paiAry[nRow][nMove2] = paiAry[nMoveRow][m];
						paiAry[nMoveRow][m] = -1;
						nMove2++;
					}
					if (nMove == 1) {
						coor myco = new  coor();
						myco.nDst = nRow;
						myco.nSrc = nMoveRow;
						m_lMove.add(myco);
					} else {
						m_lMove.clear();
					}
					paiTotal[nMoveRow] -= nMove;
					paiTotal[nRow] += nMove;
				} else if (nMoveRow > 199) {
					paiAry[nRow][nCol + 1] = midAry[m];
					midAry[m] = -1;
					paiTotal[nRow]++;
					coor myco = new  coor();
					myco.nDst = nRow;
					myco.nSrc = nMoveRow;
					m_lMove.add(myco);
				}
				m_bGameStart = true;
			}
		}
	}
	/**
	 * Moves every column top or held card that equals a foundation's expected card and records
	 * each move. It then recomputes the expected cards and recurses until a pass moves nothing. At
	 * 52 collected cards it declares the win.
	 */
	private void PaiOK()
	{
		if (m_nOKPaiCnt > 51)
		{
			ChenGong();
			return ;
		}
		boolean bMove = false;
		for (byte i = 0; i < 8; i++) 
		{
			for (byte j = 0; j < 4; j++) 
			{
				if ((paiTotal[i] > 0) && (paiAry[i][paiTotal[i]-1] == m_nExPai[j])) {
					endAry[j] = paiAry[i][paiTotal[i]-1];
					paiAry[i][paiTotal[i]-1] = -1;
					paiTotal[i]--;
					m_nOKPaiCnt++;
				    bMove = true;
					coor myco = new coor();
					myco.nDst = j+160;
					myco.nSrc = i;
					m_lMove.add(myco);
				}
			}
		}
		for (byte i = 0; i < 4; i++) 
		{
					if (midAry[i] > -1) {
						for (byte j = 0; j < 4; j++) {
							if (midAry[i] == m_nExPai[j]) {
								endAry[j] = midAry[i];
								midAry[i] = -1;
								m_nOKPaiCnt++;
							    bMove = true;
								coor myco = new coor();
								myco.nDst = j+160;
								myco.nSrc = i+200;
								m_lMove.add(myco);
							}
						}
					}
		}
		if (bMove) {
			int minValue = endAry[0];
			for (byte i = 1; i < 4; i++) 
			{
				if (endAry[i] % 13 < minValue) {
					minValue = endAry[i] % 13;
				}
			}
			minValue += 3;
			for (byte i = 0; i < 4; i++) 
			{
				if (endAry[i] > m_nExPai[i]) {
					m_nExPai[i] = endAry[i];
				}
				if (endAry[i] == m_nExPai[i]) {
					if (m_nExPai[i] % 13 + 1 < minValue)
						m_nExPai[i]++;
				}
			}
		   PaiOK();
		
		}
		 
	}
	public void SetCell(CellGame cell) {
		this.myCell = cell;
	}

/**
 * Each size change, including the first layout, goes through NewGame, so a started game prompts
 * before it is replaced.
 */
public void onSizeChanged(int w, int h, int oldw, int oldh) {
	super.onSizeChanged(w, h, oldw, oldh);
	NewGame();
	}

/**
 * Pops the last record, takes the card off its destination and puts it back on top of its source.
 */
public void UndoGame() {
		if (m_lMove.size() == 0) return;
		int npos = m_lMove.size()-1;
		coor myco = m_lMove.get(npos);
		int dstPai = -1;
		if (myco.nDst > 199) { 
			dstPai = midAry[myco.nDst - 200];
			midAry[myco.nDst - 200] = -1;
		}
		else if (myco.nDst > 159) {
			dstPai = endAry[myco.nDst - 160];
			// Steps the foundation back one card and its expected card back one value, clamped at
			// the suit's start. Example: undoing card 13 on 161 gives nn1 12, which belongs to the
			// previous suit, so the pile becomes -1, and an expected 13 stays 13.
			int nn1 = endAry[myco.nDst - 160] - 1;
			int nn2 = m_nExPai[myco.nDst - 160] -1;
			if (myco.nDst == 160) {
				if (nn2 == -1) nn2 = 0;
			}
			else if (myco.nDst == 161) {
				if (nn1 == 12) nn1 = -1; 
				if (nn2 == 12) nn2 = 13;
			}
			else if (myco.nDst == 162) {
				if (nn1 == 25) nn1 = -1; 
				if (nn2 == 25) nn2 = 26;
			}
			else if (myco.nDst == 163) {
				if (nn1 == 38) nn1 = -1; 
				if (nn2 == 38) nn2 = 39;
			}
			endAry[myco.nDst - 160] = nn1;
			m_nExPai[myco.nDst - 160] = nn2;
			m_nOKPaiCnt--;
		}
		else if (myco.nDst < 8) { 
			int j = paiTotal[myco.nDst]-1;
			dstPai = paiAry[myco.nDst][j];
			paiAry[myco.nDst][j] = -1;
			paiTotal[myco.nDst]--;
		}
		if (myco.nSrc > 199) { 
			midAry[myco.nSrc - 200] = dstPai;
		}
		else if (myco.nSrc < 8) { 
			int j = paiTotal[myco.nSrc];
			paiAry[myco.nSrc][j] = dstPai;
			paiTotal[myco.nSrc]++;
		}
		m_lMove.remove(npos);
		m_bSel = false;
		invalidate();
	}
}
