/*
 * A custom Android view that draws and handles taps for a card table: eight tableau columns, four
 * slots at the top left (midAry/midRct), four at the top right (endAry/endRct), an undo button, a
 * new-game button, and a separate statistics screen toggled by m_bZhanKuang. onSizeChanged calls
 * SetWH once. SetWH scales every rectangle from a 480x320 reference layout and then calls LoadPic,
 * which calls LoadBack to prerender the card strip, button and background bitmaps that onDraw
 * needs. onTouchEvent turns each tap into a row/column code for MenuDoEvent and DBEvent, which
 * have empty bodies here. Two Handlers time the long-press reveal and the double-tap window.
 */
package com.fenmebex.Cell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class myView extends View {
	/**
	 * ppBit is one strip of 52 card faces side by side; unBit/unBit2 are the enabled and disabled
	 * undo buttons; BackBit is the table background and BackBit2 is the statistics background.
	 */
	private Bitmap ppBit, unBit, unBit2, newBit, BackBit, BackBit2;
	private int m_nPaiInsX;// x间隔
	private int m_nPaiInsY; // y间隔
	private int m_nPaiX; // 开始x坐标
	private int m_nPaiY; // 开始y坐标
	/**
	 * Column of the previous single tap; a second tap only counts as a double tap if it hits the
	 * same column.
	 */
	private int m_nOldRow;

	/**
	 * One record in m_lMove; a non-empty list is what enables the undo button in onDraw.
	 */
	public class coor {
		public int nSrc;
		public int nDst;
	}

	public ArrayList<coor> m_lMove = new ArrayList<coor>(1000);
	/**
	 * m_nSelRow codes: 0-7 is a tableau column, 160-163 is a right slot, 200-203 is a left slot.
	 * m_nSelCol is the card index, 100 for an empty column, or 0 for slots.
	 */
	public int m_nSelRow, m_nSelCol, m_nDownCol;
	public int[] paiTotal = new int[8]; // 每个牌桩的总张数
	/**
	 * Win and loss counters shown on the statistics screen, in three rows: current, consecutive
	 * and total.
	 */
	public int CurWin = 0, CurBai = 0, LianWin = 0, LianBai = 0,
			ZongWin = 0, ZongBai = 0;
	public int curLianWin = 0, curLianBai = 0, ZongSco = 0;
	/**
	 * m_bZhanKuang switches both drawing and touch handling to the statistics screen.
	 */
	public boolean m_bUndo = false, m_bZhanKuang = false;
	/**
	 * Menu1 is undo and Menu2 is new game. z1Rst, wiRst and z2Rst are the three tap areas on the
	 * statistics screen.
	 */
	private Rect Menu1 = new Rect(), Menu2 = new Rect(), z1Rst = new Rect(),
			z2Rst = new Rect(), wiRst = new Rect();
	private Paint m_setPaint = new Paint(),m_ZhanPaint = new Paint(),
			m_helpPaint = new Paint();
	private int m_nZhanLeft, m_nZhanTop;
	private int myTextSize = 16;
	private boolean g_bShouldLoad = true;
	/**
	 * Long-press state: 0 idle, 1 waiting on the 250 ms timer, 2 showing the covered card until
	 * ACTION_UP.
	 */
	private int m_bDownStatus = 0;
	public int m_nTimerCnt = 0;
	// timer对象,mHandler对象
	private RefreshHandler myTimer = new RefreshHandler();

	// 双击判定
	private int m_bDBClick = 0;
	/**
	 * Counts 100 ms ticks since the first tap; the double-tap window closes once it passes 4.
	 */
	private int m_nDBClickCnt = 0;
	private RefreshHandler2 myTimer2 = new RefreshHandler2();
	public LkyDlg dd;
	private int m_nScreenHeight, m_nScreenwidth, m_nPaiWidth, m_nPaiHeight;
	private Rect[] midRct, endRct;
	public int[] midAry, endAry;
	/**
	 * Card index per column and position, with room for 20 cards in each column; paiTotal says how
	 * many entries are in use, and -1 marks an empty entry.
	 */
	public int[][] paiAry;

	/**
	 * True while a card or slot is highlighted; it also enables taps on empty columns and on the
	 * right slots.
	 */
	public boolean m_bSel;

	public myView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dd = new LkyDlg(context);
		g_bShouldLoad = true;
		// These start values are the reference layout that SetWH scales from; they are replaced on
		// the first size change.
		m_nScreenHeight = 320;
		m_nScreenwidth = 480;
		m_nPaiWidth = 54;
		m_nPaiHeight = 73;
		midRct = new Rect[4];
		endRct = new Rect[4];
		midAry = new int[4];
		endAry = new int[4];
		paiAry = new int[8][20];
		// -1 marks an empty slot, so onDraw skips it.
		for (int i = 0; i < 4; i++) {
			midAry[i] = -1;
			endAry[i] = -1;
			midRct[i] = new Rect();
			endRct[i] = new Rect();
		}
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 20; j++) {
				paiAry[i][j] = -1;
			}
		}
		m_bSel = false;
		// Alpha 127 makes the selection highlight a half-transparent blue over the card.
		m_setPaint.setARGB(127, 0, 0, 255);
		m_ZhanPaint.setARGB(0xff, 0, 0, 0);
		m_ZhanPaint.setTextSize(20);
		m_ZhanPaint.setAntiAlias(true);
		m_helpPaint.setARGB(255, 255, 255, 255);
		m_helpPaint.setAntiAlias(true);
		m_helpPaint.setTextSize(myTextSize);
		// -1 never matches a random index 0-5, so the first LoadBack always builds the
		// backgrounds.
		nBackNum = -1;
	}


	/**
	 * 刷屏
	 */

	class RefreshHandler extends Handler {
		/**
		 * Runs on the looper of the thread that created the view, so UpData can change view state
		 * and call invalidate directly.
		 */
		@Override
		public void handleMessage(Message msg) {

			UpData(msg.what);
		}

		public void sleep(int delayMillis, int nWhat) {
			// Dropping any pending message with the same what keeps a single tick chain alive,
			// even if a new press restarts the timer.
			this.removeMessages(nWhat);
			sendMessageDelayed(obtainMessage(nWhat), delayMillis);
		}
	}

	class RefreshHandler2 extends Handler {
		@Override
		public void handleMessage(Message msg) {

			UpData2(msg.what);
		}

		public void sleep(int delayMillis, int nWhat) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(nWhat), delayMillis);
		}
	}

	/**
	 * Timer tick for the long press. The first tap starts it with m_nTimerCnt 0, and each 250 ms
	 * tick adds one. The third tick (count 3 > 2, about 750 ms) switches to state 2 and redraws so
	 * the covered card appears. A release before then sets the state back to 0, which ends the
	 * chain.
	 */
	private void UpData(int nWhat) {
		if (m_bDownStatus == 1) {
			m_nTimerCnt++;
			if (m_nTimerCnt > 2) {
				m_bDownStatus = 2;
				invalidate();
			} else
				myTimer.sleep(250, 8);
		}
	}

	/**
	 * Double-tap window tick: after five 100 ms ticks (about 500 ms) m_bDBClick returns to 0, so
	 * the next tap counts as a new single tap.
	 */
	private void UpData2(int nWhat) {
		if (m_bDBClick == 1) {
			m_nDBClickCnt++;
			if (m_nDBClickCnt > 4) {
				m_bDBClick = 0;
			} else
				myTimer2.sleep(100, 0);
		}
	}

	private int nBackNum;

	/**
	 * Picks one of six backgrounds at random. If the pick equals the one already loaded, it
	 * returns early and keeps the existing bitmaps.
	 */
	public void LoadBack() {
		int nTemp = (int) (Math.random() * 6);
		if (nTemp != nBackNum) {
			nBackNum = nTemp;
			if (nBackNum == 0)
				nTemp = R.drawable.back;
			else if (nBackNum == 1)
				nTemp = R.drawable.back1;
			else if (nBackNum == 2)
				nTemp = R.drawable.back2;
			else if (nBackNum == 3)
				nTemp = R.drawable.back3;
			else if (nBackNum == 4)
				nTemp =  R.drawable.back4;
			else
				nTemp = R.drawable.back5;
		} else
			return;

		Paint tempPaint;
		tempPaint = new Paint();
		tempPaint.setARGB(255, 0, 255, 0);

		Drawable dra;
		Canvas can;
		Resources r = getContext().getResources();
		int x1, i;
		// The old bitmap is recycled before a new one is made, so repeated calls do not keep the
		// previous pixels alive.
		if (BackBit != null) {
			BackBit.recycle();
			BackBit = null;
		}
		BackBit = Bitmap.createBitmap(m_nScreenwidth, m_nScreenHeight,
				Bitmap.Config.ARGB_8888);
		can = new Canvas(BackBit);
		dra = r.getDrawable(nTemp);
		dra.setBounds(0, 0, m_nScreenwidth, m_nScreenHeight);
		dra.draw(can);
		can.drawLine(0, 0, m_nScreenwidth - 1, 0, tempPaint);
		can.drawLine(0, m_nScreenHeight - 1, m_nScreenwidth - 1,
				m_nScreenHeight - 1, tempPaint);
		can.drawLine(0, 0, 0, m_nScreenHeight - 1, tempPaint);
		can.drawLine(m_nScreenwidth - 1, 0, m_nScreenwidth - 1,
				m_nScreenHeight - 1, tempPaint);
		// Outlines the four left slots. With a card width of 54, the vertical lines fall at x = 0,
		// 55, 110, 165 and 220, one pixel wider than each slot rectangle.
		can.drawLine(0, 0, m_nPaiWidth * 4 + 5, 0, tempPaint);
		can.drawLine(0, m_nPaiHeight + 1, m_nPaiWidth * 4 + 5,
				m_nPaiHeight + 1, tempPaint);
		x1 = 0;
		for (i = 0; i < 5; i++) {
			can.drawLine(x1, 0, x1, m_nPaiHeight + 1, tempPaint);
			x1 += m_nPaiWidth + 1;
		}

		can.drawLine(m_nScreenwidth, 0, m_nScreenwidth - m_nPaiWidth * 4 - 5,
				0, tempPaint);
		can.drawLine(m_nScreenwidth, m_nPaiHeight + 1, m_nScreenwidth
				- m_nPaiWidth * 4 - 5, m_nPaiHeight + 1, tempPaint);
		// The same grid mirrored from the right edge, boxing the four right slots.
		x1 = m_nScreenwidth - 1;
		for (i = 0; i < 5; i++) {
			can.drawLine(x1, 0, x1, m_nPaiHeight + 1, tempPaint);
			x1 -= m_nPaiWidth + 1;
		}

		if (BackBit2 != null) {
			BackBit2.recycle();
			BackBit2 = null;
		}
		BackBit2 = Bitmap.createBitmap(m_nScreenwidth, m_nScreenHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canx = new Canvas(BackBit2);
		dra = r.getDrawable(nTemp);
		dra.setBounds(0, 0, m_nScreenwidth, m_nScreenHeight);
		dra.draw(canx);
		// The statistics background is the same picture with the sco drawable drawn over it.
		dra = r.getDrawable(R.drawable.sco);
		dra.setBounds(0, 0, m_nScreenwidth, m_nScreenHeight);
		dra.draw(canx);
		canx.drawLine(0, 0, m_nScreenwidth - 1, 0, tempPaint);
		canx.drawLine(0, m_nScreenHeight - 1, m_nScreenwidth - 1,
				m_nScreenHeight - 1, tempPaint);
		canx.drawLine(0, 0, 0, m_nScreenHeight - 1, tempPaint);
		canx.drawLine(m_nScreenwidth - 1, 0, m_nScreenwidth - 1,
				m_nScreenHeight - 1, tempPaint);

	}

	/**
	 * Needs SetWH to have sized Menu1 and Menu2 first, because Bitmap.createBitmap rejects a zero
	 * width or height.
	 */
	public void LoadPic() {
		Resources r = this.getContext().getResources();
		LoadBack();

		int nWidth, nHeight;
		Drawable dra;
		Canvas cancc;

		// 扑克
		nWidth = m_nPaiWidth * 52;
		nHeight = m_nPaiHeight;
		ppBit = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		cancc = new Canvas(ppBit);
		dra = r.getDrawable(R.drawable.pp);
		dra.setBounds(0, 0, nWidth, nHeight);
		dra.draw(cancc);

		unBit = Bitmap.createBitmap(Menu1.width(), Menu1.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canun = new Canvas(unBit);
		dra = r.getDrawable(R.drawable.u1);
		dra.setBounds(0, 0, Menu1.width(), Menu1.height());
		dra.draw(canun);

		unBit2 = Bitmap.createBitmap(Menu1.width(), Menu1.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canun2 = new Canvas(unBit2);
		dra = r.getDrawable(R.drawable.u2);
		dra.setBounds(0, 0, Menu1.width(), Menu1.height());
		dra.draw(canun2);

		newBit = Bitmap.createBitmap(Menu2.width(), Menu2.height(),
				Bitmap.Config.ARGB_8888);
		Canvas cannew = new Canvas(newBit);
		dra = r.getDrawable(R.drawable.n1);
		dra.setBounds(0, 0, Menu2.width(), Menu2.height());
		dra.draw(cannew);

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The layout is computed only for the first size; later size changes leave the scaled
		// rectangles and bitmaps as they are.
		if (g_bShouldLoad) {
			SetWH(w, h);
			g_bShouldLoad = false;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!m_bZhanKuang) {
			canvas.drawBitmap(BackBit, 0, 0, null);

			Rect srcRct = new Rect();
			srcRct.top = 0;
			srcRct.bottom = m_nPaiHeight;
			int i, j;

			// center
			for (i = 0; i < 4; i++) {
				if (midAry[i] > -1) {
					srcRct.left = m_nPaiWidth * midAry[i];
					srcRct.right = srcRct.left + m_nPaiWidth;
					canvas.drawBitmap(ppBit, srcRct, midRct[i], null);
				}
				if (endAry[i] > -1) {
					srcRct.left = m_nPaiWidth * endAry[i];
					srcRct.right = srcRct.left + m_nPaiWidth;
					canvas.drawBitmap(ppBit, srcRct, endRct[i], null);
				}
			}
			Rect dstRct = new Rect();
			dstRct.left = m_nPaiX;

			// Columns are laid out left to right, each card m_nPaiInsY below the one before, so
			// later cards overlap earlier ones. For example, at 480x320 the column tops are at y
			// 81, 96, 111 and so on.
			for (i = 0; i < 8; i++) {
				dstRct.right = dstRct.left + m_nPaiWidth;
				dstRct.top = m_nPaiY;
				for (j = 0; j < paiTotal[i]; j++) {
					dstRct.bottom = dstRct.top + m_nPaiHeight;
					srcRct.left = m_nPaiWidth * paiAry[i][j];
					srcRct.right = srcRct.left + m_nPaiWidth;
					canvas.drawBitmap(ppBit, srcRct, dstRct, null);
					dstRct.top += m_nPaiInsY;
				}
				dstRct.left = dstRct.right + m_nPaiInsX;
			}
			if (m_bSel) {
				// Codes below 200 highlight the card at m_nSelCol in a tableau column; codes of
				// 200 and above highlight the left slot at index m_nSelRow - 200.
				if (m_nSelRow < 200) {
					dstRct.top = m_nPaiY + m_nPaiInsY * m_nSelCol;
					dstRct.bottom = dstRct.top + m_nPaiHeight;
					dstRct.left = (m_nPaiInsX + m_nPaiWidth) * m_nSelRow
							+ m_nPaiX;
					dstRct.right = dstRct.left + m_nPaiWidth;
					canvas.drawRect(dstRct, m_setPaint);
				} else {
					j = m_nSelRow - 200;
					canvas.drawRect(midRct[j], m_setPaint);
				}
			}

			// Draws the pressed card again on top of the cards that overlap it, so the whole face
			// is visible while the press is held.
			if (m_bDownStatus == 2) { // 长按时显示被遮住的牌
				dstRct.top = m_nPaiY + m_nPaiInsY * m_nDownCol;
				dstRct.bottom = dstRct.top + m_nPaiHeight;
				dstRct.left = (m_nPaiInsX + m_nPaiWidth) * m_nSelRow
						+ m_nPaiX;
				dstRct.right = dstRct.left + m_nPaiWidth;

				srcRct.left = m_nPaiWidth * paiAry[m_nSelRow][m_nDownCol];
				srcRct.right = srcRct.left + m_nPaiWidth;
				canvas.drawBitmap(ppBit, srcRct, dstRct, null);
			}

			// The undo icon is chosen from the move list on every draw, not from a separate flag.
			if (m_lMove.size() > 0)
				m_bUndo = true;
			else
				m_bUndo = false;
			if (m_bUndo)
				canvas.drawBitmap(unBit, Menu1.left, Menu1.top, null);
			else
				canvas.drawBitmap(unBit2, Menu1.left, Menu1.top, null);
			canvas.drawBitmap(newBit, Menu2.left, Menu2.top, null);
		} else {
			canvas.drawBitmap(BackBit2, 0, 0, null);
			m_ZhanPaint.setARGB(0xff, 255, 255, 255);
			canvas.drawText("当前", m_nZhanLeft, m_nZhanTop + 30, m_ZhanPaint);
			canvas.drawText("连续", m_nZhanLeft, m_nZhanTop + 60, m_ZhanPaint);
			canvas.drawText("总分", m_nZhanLeft, m_nZhanTop + 90, m_ZhanPaint);
			canvas.drawText("当前连胜", m_nZhanLeft, m_nZhanTop + 120, m_ZhanPaint);
			canvas.drawText("局", m_nZhanLeft + 130, m_nZhanTop + 120, m_ZhanPaint);
			canvas.drawText("总成绩:", m_nZhanLeft, m_nZhanTop + 150, m_ZhanPaint);
			canvas.drawText("胜", m_nZhanLeft + 80, m_nZhanTop,
					m_ZhanPaint);
			canvas.drawText("负", m_nZhanLeft + 130, m_nZhanTop, m_ZhanPaint);
			canvas.drawText("胜率", m_nZhanLeft + 180, m_nZhanTop,
					m_ZhanPaint);
			canvas.drawLine(m_nZhanLeft, m_nZhanTop + 5, m_nZhanLeft + 240,
					m_nZhanTop + 5, m_ZhanPaint);
			canvas.drawLine(m_nZhanLeft, m_nZhanTop + 35, m_nZhanLeft + 240,
					m_nZhanTop + 35, m_ZhanPaint);
			canvas.drawLine(m_nZhanLeft, m_nZhanTop + 65, m_nZhanLeft + 240,
					m_nZhanTop + 65, m_ZhanPaint);
			canvas.drawLine(m_nZhanLeft, m_nZhanTop + 95, m_nZhanLeft + 240,
					m_nZhanTop + 95, m_ZhanPaint);
			
			m_ZhanPaint.setARGB(0xff, 0, 255, 0);
			canvas.drawText(String.valueOf(CurWin), m_nZhanLeft + 80, m_nZhanTop+30,
					m_ZhanPaint);
			canvas.drawText(String.valueOf(CurBai), m_nZhanLeft + 130, m_nZhanTop+30, m_ZhanPaint);
			int nTemp;
			// The zero-win check also avoids dividing by zero when no games are recorded. Integer
			// division truncates: 3 wins and 1 loss give 300 / 4 = 75%.
			if(CurWin == 0) nTemp = 0;
			else nTemp = CurWin * 100 / (CurWin + CurBai);
			canvas.drawText( String.valueOf(nTemp) + "%",
					m_nZhanLeft + 180, m_nZhanTop+30, m_ZhanPaint);
			
			canvas.drawText(String.valueOf(LianWin), m_nZhanLeft + 80, m_nZhanTop+60,
					m_ZhanPaint);
			canvas.drawText(String.valueOf(LianBai), m_nZhanLeft + 130, m_nZhanTop+60, m_ZhanPaint);
			if(LianWin == 0) nTemp = 0;
			else nTemp = LianWin * 100 / (LianWin + LianBai);
			canvas.drawText( String.valueOf(nTemp) + "%",
					m_nZhanLeft + 180, m_nZhanTop+60, m_ZhanPaint);
			
			canvas.drawText(String.valueOf(ZongWin), m_nZhanLeft + 80, m_nZhanTop+90,
					m_ZhanPaint);
			canvas.drawText(String.valueOf(ZongBai), m_nZhanLeft + 130, m_nZhanTop+90, m_ZhanPaint);
			if(ZongWin == 0) nTemp = 0;
			else nTemp = ZongWin * 100 / (ZongWin + ZongBai);
			canvas.drawText( String.valueOf(nTemp) + "%",
					m_nZhanLeft + 180, m_nZhanTop+90, m_ZhanPaint);
			canvas.drawText(String.valueOf(curLianWin),
					m_nZhanLeft + 100, m_nZhanTop+120, m_ZhanPaint);
			// Each total win adds 100 and each total loss takes off 50; for example, 4 wins and 2
			// losses give 300.
			ZongSco = ZongWin * 100 - ZongBai * 50;
			canvas.drawText(String.valueOf(ZongSco),
					m_nZhanLeft + 80, m_nZhanTop+150, m_ZhanPaint);
		}
	}

	/**
	 * Scales every size from 480x320; for example, a 960x640 view gets 108x146 cards.
	 */
	public void SetWH(int nW, int nH) {
		m_nScreenHeight = nH;
		m_nScreenwidth = nW;
		m_nPaiWidth = m_nScreenwidth * 54 / 480;
		m_nPaiHeight = m_nScreenHeight * 73 / 320;

		midRct[0].left = 1;
		midRct[0].right = midRct[0].left + m_nPaiWidth;
		midRct[0].top = 1;
		midRct[0].bottom = midRct[0].top + m_nPaiHeight;
		midRct[1].left = midRct[0].right + 1;
		midRct[1].right = midRct[1].left + m_nPaiWidth;
		midRct[1].top = midRct[0].top;
		midRct[1].bottom = midRct[0].bottom;
		midRct[2].left = midRct[1].right + 1;
		midRct[2].right = midRct[2].left + m_nPaiWidth;
		midRct[2].top = midRct[0].top;
		midRct[2].bottom = midRct[0].bottom;
		midRct[3].left = midRct[2].right + 1;
		midRct[3].right = midRct[3].left + m_nPaiWidth;
		midRct[3].top = midRct[0].top;
		midRct[3].bottom = midRct[0].bottom;

		// The right slots are placed from the right edge inward, with a 1 px gap, mirroring
		// midRct.
		endRct[0].right = m_nScreenwidth - 1;
		endRct[0].left = endRct[0].right - m_nPaiWidth;
		endRct[0].top = 1;
		endRct[0].bottom = endRct[0].top + m_nPaiHeight;
		endRct[1].right = endRct[0].left - 1;
		endRct[1].left = endRct[1].right - m_nPaiWidth;
		endRct[1].top = endRct[0].top;
		endRct[1].bottom = endRct[0].bottom;
		endRct[2].right = endRct[1].left - 1;
		endRct[2].left = endRct[2].right - m_nPaiWidth;
		endRct[2].top = endRct[0].top;
		endRct[2].bottom = endRct[0].bottom;
		endRct[3].right = endRct[2].left - 1;
		endRct[3].left = endRct[3].right - m_nPaiWidth;
		endRct[3].top = endRct[0].top;
		endRct[3].bottom = endRct[0].bottom;

		// Spreads the spare width across the nine gaps around the eight columns: (480 - 432) / 9 =
		// 5, so the first column starts at x 5.
		m_nPaiInsX = (m_nScreenwidth - m_nPaiWidth * 8) / 9;
		m_nPaiX = m_nPaiInsX;
		// Tableau cards start just below the slot row: 7 + 74 = 81 at 480x320.
		m_nPaiY = m_nScreenHeight * 7 / 320 + midRct[0].bottom;
		m_nPaiInsY = m_nScreenHeight * 15 / 320;

		int w = m_nScreenwidth * 32 / 480;
		int h = m_nScreenHeight * 32 / 320;

		Menu2.left = (m_nScreenwidth - w) / 2;
		Menu2.right = Menu2.left + w;
		Menu2.top = 2;
		Menu2.bottom = Menu2.top + h;

		Menu1.left = (m_nScreenwidth - w) / 2;
		Menu1.right = Menu1.left + w;
		// The undo button sits at the bottom of the slot row, centred, below the new-game button
		// at the top.
		Menu1.bottom = m_nPaiHeight;
		Menu1.top = Menu1.bottom - h;

		z1Rst.left = m_nScreenwidth * 27 / 480;
		z1Rst.top = m_nScreenHeight * 251 / 320;
		z1Rst.right = m_nScreenwidth * 147 / 480;
		z1Rst.bottom = m_nScreenHeight * 291 / 320;
		wiRst.left = m_nScreenwidth * 180 / 480;
		wiRst.right = m_nScreenwidth * 300 / 480;
		wiRst.top = m_nScreenHeight * 251 / 320;
		wiRst.bottom = m_nScreenHeight * 291 / 320;
		z2Rst.left = m_nScreenwidth * 332 / 480;
		z2Rst.top = m_nScreenHeight * 251 / 320;
		z2Rst.right = m_nScreenwidth * 452 / 480;
		z2Rst.bottom = m_nScreenHeight * 291 / 320;
		
		// Centres the statistics table, which is about 260 px wide and 150 px tall: left 110 and
		// top 85 at 480x320.
		m_nZhanLeft = (m_nScreenwidth - 260) / 2;
		m_nZhanTop = (m_nScreenHeight - 150) / 2;
		
		myTextSize = m_nScreenwidth * 16 / 480;
		m_helpPaint.setTextSize(myTextSize);
		LoadPic();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int xx, yy;
		// The statistics screen uses every event, but only ACTION_DOWN on one of its three areas
		// sends a code: 101, 102 or 188.
		if (m_bZhanKuang) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xx = (int) event.getX();
				yy = (int) event.getY();
				if (z1Rst.contains(xx, yy)) {
					MenuDoEvent(101, 0);
				} else if (z2Rst.contains(xx, yy)) {
					MenuDoEvent(102, 0);
				} else if(wiRst.contains(xx, yy)) {
					MenuDoEvent(188, 0);
				}

				break;
			}
			return true;
		}
		// Releasing ends any long press; if the covered card was being shown, the view is redrawn
		// without it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (m_bDownStatus == 2) {
				m_bDownStatus = 0;
				invalidate();
			}
			m_bDownStatus = 0;
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect dstRst = new Rect();

			xx = (int) event.getX();
			yy = (int) event.getY();
			if (Menu2.contains(xx, yy)) {
				MenuDoEvent(100, 0);
				return true;
			}
			if (Menu1.contains(xx, yy)) {
				MenuDoEvent(103, 0);
				return true;
			}
			// A column's hit area runs from the first card's top to the last card's bottom. With 4
			// cards at 480x320 that is 81 + 15*3 + 73 = 199.
			for (int i = 0; i < 8; i++) {
				if (paiTotal[i] > 0) {
					dstRst.left = m_nPaiInsX + (m_nPaiWidth + m_nPaiInsX) * i;
					dstRst.right = dstRst.left + m_nPaiWidth;
					dstRst.top = m_nPaiY;
					dstRst.bottom = dstRst.top + m_nPaiInsY
							* (paiTotal[i] - 1) + m_nPaiHeight;

					if (dstRst.contains(xx, yy)) {
						m_nSelRow = i;
						// The selection is always the column's top card, wherever in the column
						// the tap lands.
						m_nSelCol = paiTotal[i] - 1;
						// Finds the card under the finger by scanning from the top card down. With
						// y 110 and 4 cards, the edges at 126 and 111 fail and the edge at 96
						// passes, so m_nDownCol is 1.
						for (int jj = m_nSelCol; jj > -1; jj--) {
							int nTemp = m_nPaiY + m_nPaiInsY * jj;
							if (yy > nTemp) {
								m_nDownCol = jj;
								break;
							}
						}
						MenuDoEvent(m_nSelRow, m_nSelCol);
						// The first tap opens the 500 ms double-tap window. A second tap inside
						// the window closes it, and calls DBEvent only if it hits the same column.
						if (m_bDBClick == 0) { // 单击
							m_nOldRow = m_nSelRow;
							m_nDBClickCnt = 0;
							m_bDBClick = 1;
							myTimer2.sleep(100, 0);
						} else {
							m_bDBClick = 0;
							if (m_nOldRow == m_nSelRow)
								DBEvent(m_nSelRow, m_nSelCol);
						}
						// A long press is only started when the tap lands on a card that another
						// card covers.
						if (m_nDownCol != paiTotal[i] - 1) {
							m_bDownStatus = 1;
							m_nTimerCnt = 0;
							myTimer.sleep(250, 8);
						}

						return true;
					}
				} else if (m_bSel) {
					dstRst.left = m_nPaiInsX + (m_nPaiWidth + m_nPaiInsX) * i;
					dstRst.right = dstRst.left + m_nPaiWidth;
					dstRst.top = m_nPaiY;
					dstRst.bottom = m_nScreenHeight;
					if (dstRst.contains(xx, yy)) {
						m_nSelRow = i;
						m_nSelCol = 100; // 卡牌空
						MenuDoEvent(m_nSelRow, m_nSelCol);
						return true;
					}
				}
			}
			// The left slots respond whether or not anything is selected; the right slots are
			// checked only while a selection exists.
			for (int i = 0; i < 4; i++) {
				if (midRct[i].contains(xx, yy)) {
					m_nSelRow = i + 200; // 中排
					m_nSelCol = 0;
					MenuDoEvent(m_nSelRow, m_nSelCol);
					return true;
				}
			}
			if (m_bSel) {
				for (int i = 0; i < 4; i++) {
					if (endRct[i].contains(xx, yy)) {
						m_nSelRow = i + 160; // 牌尾
						m_nSelCol = 0;
						MenuDoEvent(m_nSelRow, m_nSelCol);
						return true;
					}
				}
				// With a selection active, a tap that hits nothing sends the current selection
				// again.
				MenuDoEvent(m_nSelRow, m_nSelCol);
				return true;
			}
		}

		return true;
	}

	/**
	 * Receives every tap code described at m_nSelRow, plus menu codes: 100 new game, 103 undo, and
	 * 101, 102 and 188 from the statistics screen. The body is empty here.
	 */
	public void MenuDoEvent(int iRow,int iCol)
	{
		
	}
	/**
	 * Called for a second tap on the same column within the double-tap window, with that column
	 * and its top card index. The body is empty here.
	 */
	public void DBEvent(int iRow,int iCol)
	{
		
	}
}
