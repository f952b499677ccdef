package com.elvenor.sagadoku;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

// Main game activity.
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
	/**
	 * When true, each method logs its own name. On Android, stack trace index 2 is the method that
	 * makes the call.
	 */
	public boolean boolMethodLogger = false;
	//database
	SharedPreferences data;
	
	//ArrayLists
	public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<Cell>();
	/**
	 * Each list holds the 25 PieceCells of one of the three piece slots and is read by index 0 to
	 * 24.
	 */
	public ArrayList<PieceCell> arrayPieces1 = new ArrayList<PieceCell>();
	public ArrayList<PieceCell> arrayPieces2 = new ArrayList<PieceCell>();
	public ArrayList<PieceCell> arrayPieces3 = new ArrayList<PieceCell>();

	public static int masterColorBlue;
	public static int masterColorBlack;
	public static TextView lblScorePopup;
	public static TextView lblScorePopupComboSteak;
	public static int puzzleDifficulty;

	//History piece strings to save progress
	public static String strHistoryPiece1; public static String strHistoryPiece2; public static String strHistoryPiece3;
	public static String strHistoryPieceColor1; public static String strHistoryPieceColor2; public static String strHistoryPieceColor3;
	public static String strHistoryPieceCount1; public static String strHistoryPieceCount2; public static String strHistoryPieceCount3;
	public static boolean boolHistoryPiecePlayed1; public static boolean boolHistoryPiecePlayed2; public static boolean boolHistoryPiecePlayed3;



	public static int intMoveScore;
	/**
	 * These values position the score popup.
	 */
	public static Point lastTouchPoint;
	public static double pieceOffsetFromTouch;

	double sizeBoardY;
	double unitWidth;

	public void animateScorePopOver() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());


		RelativeLayout relativeLayoutScorePopup = (RelativeLayout) findViewById(R.id.mainLayout);
		lblScorePopup.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams scorePopupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The popup is as wide as sizeBoardY and centred on the last touch. For example, touch x
		// 540 and sizeBoardY 800 give a left margin of 140 and a width of 800.
		scorePopupParams.leftMargin = (int) (lastTouchPoint.x - (sizeBoardY / 2f));
		// The score label sits pieceOffsetFromTouch/2 plus one unit above the touch, and the combo
		// label only offset/4 plus one unit above it. For example, touch y 1200, offset 160 and
		// unitWidth 50 give tops of 1070 and 1110, each label 100 high.
		scorePopupParams.topMargin = (int) (lastTouchPoint.y - (pieceOffsetFromTouch / 2f) - unitWidth);
		scorePopupParams.width = (int) sizeBoardY;
		scorePopupParams.height = (int) (unitWidth * 2f);

		lblScorePopup.setLayoutParams(scorePopupParams);

		RelativeLayout relativeLayoutScorePopupComboSteak = (RelativeLayout) findViewById(R.id.mainLayout);
		lblScorePopup.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams scorePopupComboSteakParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		scorePopupComboSteakParams.leftMargin = (int) (lastTouchPoint.x -  (sizeBoardY /2f));
		scorePopupComboSteakParams.topMargin = (int) (lastTouchPoint.y -  (pieceOffsetFromTouch / 4f  ) - unitWidth);
		scorePopupComboSteakParams.width = (int) sizeBoardY;
		scorePopupComboSteakParams.height = (int) (unitWidth * 2f);

		lblScorePopupComboSteak.setLayoutParams(scorePopupComboSteakParams);

		// Both labels are moved to the top of the layout's drawing order so they appear above the
		// board views.
		lblScorePopup.bringToFront();
		lblScorePopupComboSteak.bringToFront();

		// Scores of 10 or less show no text on either label. Above 10 only the score label's text
		// is set, and the combo label keeps whatever text it already had.
		if (intMoveScore > 10) {

			//change text on lblScorePopup
			lblScorePopup.setText("+ " + intMoveScore);
		} else {
			lblScorePopup.setText("");
			lblScorePopupComboSteak.setText("");
		}

		int intPointSize = intMoveScore;

		// Opacity is reset to full before every showing.
		lblScorePopup.setAlpha(1);
		lblScorePopupComboSteak.setAlpha(1);

		
  	    // The calls run in this order: scale both labels to 0 with zero timing values, grow them
  	    // to 1 with 500, then shrink them back to 0 with 500 and a third argument of 1000.
  	    animationScaleTextView(lblScorePopup, 0f, 0, 0);
  	    animationScaleTextView(lblScorePopupComboSteak, 0f, 0, 0);
  	    
  	    animationScaleTextView(lblScorePopup, 1f, 500, 0);
  	    animationScaleTextView(lblScorePopupComboSteak, 1f, 500, 0);

  	    animationScaleTextView(lblScorePopup, 0f, 500, 1000);
  	    animationScaleTextView(lblScorePopupComboSteak, 0f, 500, 1000);

	}

	public String loadJSONFromAsset(String sBoard) {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

		String json = null;
	    try {
	        AssetManager am = this.getApplicationContext().getAssets();
	        InputStream is = this.getApplicationContext().getAssets().open(sBoard);

	        // The buffer is sized from the asset's file descriptor. openFd throws for assets
	        // stored compressed in the APK, and like any IOException here that makes the method
	        // return null.
	        AssetFileDescriptor fd = am.openFd(sBoard);
	        long dataSizeBytes = fd.getLength();

	        byte[] buffer = new byte[(int) dataSizeBytes];
	        is.read(buffer);
	        is.close();

	        // The bytes are decoded as UTF-8 whatever the asset's actual encoding.
	        json = new String(buffer, "UTF-8");


	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;

	}
	
	public ArrayList<String> allPieces = new ArrayList<String>();
	public void createPuzzles() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

		// Each string is one piece: 25 characters, one per PieceCell, with '1' marking a filled
		// cell, so the single-cell piece has its only '1' at index 12. Strings repeat on purpose
		// to weight the draw, because grabPiece picks uniformly by position. With difficulty 1 the
		// list holds 112 entries, 5 of them the single cell (5/112). With difficulty 6 it holds
		// 92, 3 of them the single cell. Any other value gives only the 52 shared entries (1/52).
		if (puzzleDifficulty == 1) {
			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000100001100000000000");
			allPieces.add("0000001100011000000000000");
			allPieces.add("0000000000111100000000000");

			allPieces.add("0010000100001000010000000");

			//hard
			allPieces.add("0000001000011100000000000");
			allPieces.add("0000000100011100000000000");
			allPieces.add("0000000010011100000000000");

			allPieces.add("0000001110010000000000000");
			allPieces.add("0000001110000100000000000");
			allPieces.add("0000001110001000000000000");

			allPieces.add("0000001000011000010000000");
			allPieces.add("0000000100011000100000000");
			allPieces.add("0000000110011000000000000");

			allPieces.add("0000001100001100000000000");
			allPieces.add("0000000100011000010000000");

			//bridge
			allPieces.add("0000000100001100010000000");
			allPieces.add("0000001100001000010000000");

			allPieces.add("0000000110001000010000000");
			allPieces.add("0000000100001000110000000");

			allPieces.add("0000000100001000011000000");
		}

		if (puzzleDifficulty == 6) {
			//easy
			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000100001100000000000");
			allPieces.add("0000001100011000000000000");
			allPieces.add("0000000000111100000000000");

			allPieces.add("0010000100001000010000000");

			//hard
			allPieces.add("0000001000011100000000000");
			allPieces.add("0000000100011100000000000");
			allPieces.add("0000000010011100000000000");

			allPieces.add("0000001110010000000000000");
			allPieces.add("0000001110000100000000000");
			allPieces.add("0000001110001000000000000");

			allPieces.add("0000001000011000010000000");
			allPieces.add("0000000100011000100000000");
			allPieces.add("0000000110011000000000000");

			allPieces.add("0000001100001100000000000");
			allPieces.add("0000000100011000010000000");

			//bridge
			allPieces.add("0000000100001100010000000");
			allPieces.add("0000001100001000010000000");

			allPieces.add("0000000110001000010000000");
			allPieces.add("0000000100001000110000000");
			
			allPieces.add("0000000100001000011000000");
		}

		// The shared set below is appended for every difficulty, after any difficulty block.
		// Nothing clears allPieces first, so each extra call appends another full set.
		allPieces.add("0000000000001000000000000");

		allPieces.add("0000000000011000000000000");
		allPieces.add("0000000100001000000000000");

		allPieces.add("0000001000001000000000000");
		allPieces.add("0000000010001000000000000");
		allPieces.add("0000000000011100000000000");

		allPieces.add("0000000100001000010000000");
		allPieces.add("0000000110001000000000000");
		allPieces.add("0000001100001000000000000");
		allPieces.add("0000000100011000000000000");

		allPieces.add("0000000100001100000000000");
		allPieces.add("0000001100011000000000000");
		allPieces.add("0000000000111100000000000");

		allPieces.add("0010000100001000010000000");

		//hard
		allPieces.add("0000001000011100000000000");
		allPieces.add("0000000100011100000000000");
		allPieces.add("0000000010011100000000000");

		allPieces.add("0000001110010000000000000");
		allPieces.add("0000001110000100000000000");
		allPieces.add("0000001110001000000000000");

		allPieces.add("0000001000011000010000000");
		allPieces.add("0000000100011000100000000");
		allPieces.add("0000000110011000000000000");

		allPieces.add("0000001100001100000000000");
		allPieces.add("0000000100011000010000000");

		//bridge
		allPieces.add("0000000100001100010000000");
		allPieces.add("0000001100001000010000000");

		allPieces.add("0000000110001000010000000");
		allPieces.add("0000000100001000110000000");

		allPieces.add("0000000100001000011000000");

		//dongs
		allPieces.add("0000000100010100010000000");
		allPieces.add("0000000100011100010000000");
		allPieces.add("0010000100001000010000100");


		//xl pieces/forms
		allPieces.add("0000000000111110000000000");

		allPieces.add("0000001010001000101000000");
		allPieces.add("0000001000010000111000000");
		allPieces.add("0000000010000100111000000");
		allPieces.add("0000001110010000100000000");
		allPieces.add("0000001110000100001000000");

		allPieces.add("0000001110010100000000000");
		allPieces.add("0000001010011100000000000");
		allPieces.add("0000001100001000110000000");
		
		allPieces.add("0000001100010000110000000");

		allPieces.add("0000001000011100100000000");
		allPieces.add("0000000010011100001000000");
		allPieces.add("0000001110001000010000000");
		allPieces.add("0000000100001000111000000");
		allPieces.add("0000001000001000001000000");
		allPieces.add("0000000010001000100000000");

		allPieces.add("0000001110011100000000000");

		//twins
		allPieces.add("0000001100011000110000000");

		allPieces.add("0000001110011100111000000");

		initValuesInAllPiecesProgressive();
	}
	public void initValuesInAllPiecesProgressive() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
	}
	public void resetAllPiecesProgressive() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
	}
	public void addPieceToAllPiecesProgressive() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
	}
	public String grabPiece() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

		Random ran = new Random();
	    // nextInt throws on a bound of 0, so createPuzzles must have filled allPieces before the
	    // first call.
	    int intPlaceToGrab = ran.nextInt(allPieces.size());

		return allPieces.get(intPlaceToGrab);
	}
	public void reloadSavedPieces() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

    	MainActivity.strHistoryPiece1 = data.getString("strHistoryPiece1", "0");

		strHistoryPiece2 = data.getString("strHistoryPiece2", "0");
		strHistoryPiece3 = data.getString("strHistoryPiece3", "0");
		boolHistoryPiecePlayed1 = data.getBoolean("boolHistoryPiecePlayed1", false);
		boolHistoryPiecePlayed2 = data.getBoolean("boolHistoryPiecePlayed2", false);
		boolHistoryPiecePlayed3 = data.getBoolean("boolHistoryPiecePlayed3", false);
		strHistoryPieceColor1 = data.getString("strHistoryPieceColor1", "");
		strHistoryPieceColor2 = data.getString("strHistoryPieceColor2", "");
		strHistoryPieceColor3 = data.getString("strHistoryPieceColor3", "");
		strHistoryPieceCount1 = data.getString("strHistoryPieceCount1", "");
		strHistoryPieceCount2 = data.getString("strHistoryPieceCount2", "");
		strHistoryPieceCount3 = data.getString("strHistoryPieceCount3", "");
		
		//for every 3 pieces
		for (int x = 1; x <= 3; x++) {
			String strHistoryPiece = strHistoryPiece1;
			String strHistoryPieceColor = strHistoryPieceColor1;
			String strHistoryPieceCount = strHistoryPieceCount1;

			if (x == 2) {
				strHistoryPiece = strHistoryPiece2;
				strHistoryPieceColor = strHistoryPieceColor2;
				strHistoryPieceCount = strHistoryPieceCount2;
			}
			if (x == 3) {
				strHistoryPiece = strHistoryPiece3;
				strHistoryPieceColor = strHistoryPieceColor3;
				strHistoryPieceCount = strHistoryPieceCount3;
			}

			//break apart history into piece, color, count
        	ArrayList<String> arrayListPieceHistory = new ArrayList<String>();
        	ArrayList<String> arrayListColorHistory = new ArrayList<String>();
        	ArrayList<String> arrayListCountHistory = new ArrayList<String>();

			for (int i = 0; i < strHistoryPiece.length(); i++) {
				String str1;
				str1 = "" + strHistoryPiece.charAt(i);
				arrayListPieceHistory.add(str1);
			}

			for(int i = 0; i < strHistoryPiece.length(); i++) {
				String str1;
				String str2;
				String str3;
				str1 = "" + strHistoryPiece.charAt(i);
				str2 = "" + strHistoryPieceColor.charAt(i);
				str3 = "" + strHistoryPieceCount.charAt(i);
				
				arrayListPieceHistory.add(str1);
				arrayListColorHistory.add(str2);
				arrayListCountHistory.add(str3);
			}

			//fill arrayList of piece
			for (int i = 0; i < 25; i++) {
				PieceCell p = arrayPieces1.get(i);

				if ( x == 1) {
					p = arrayPieces1.get(i);

					if (arrayListPieceHistory.get(i).equals("1")) {
						p.isPieceCellFilled = true;
					} else {
						p.isPieceCellFilled = false;
					}

					p.intType = Integer.parseInt(arrayListColorHistory.get(i));
					p.intCount = Integer.parseInt(arrayListCountHistory.get(i));

					// A count shows on the cell label only when it is above 1.
					if (p.intCount > 1) {
						p.lblCell.setText("" + p.intCount);
					}

					resetPieceToSize(1);
				}
				if ( x == 2) {
					p = arrayPieces2.get(i);

					if (arrayListPieceHistory.get(i).equals("1")) {
						p.isPieceCellFilled = true;
					} else {
						p.isPieceCellFilled = false;
					}

					p.intType = Integer.parseInt(arrayListColorHistory.get(i));
					p.intCount = Integer.parseInt(arrayListCountHistory.get(i));

					if (p.intCount > 1) {
						p.lblCell.setText("" + p.intCount);
					}

					resetPieceToSize(2);
				}
				if ( x == 3) {
					p = arrayPieces3.get(i);

					if (arrayListPieceHistory.get(i).equals("1")) {
						p.isPieceCellFilled = true;
					} else {
						p.isPieceCellFilled = false;
					}

					p.intType = Integer.parseInt(arrayListColorHistory.get(i));
					p.intCount = Integer.parseInt(arrayListCountHistory.get(i));

					if (p.intCount > 1) {
						p.lblCell.setText("" + p.intCount);
					}

					resetPieceToSize(3);
					
				}
	
				//paint
				if (p.isPieceCellFilled) {
					p.viewPieceCell.setBackgroundColor(masterColorBlue);
					p.viewPieceCellBackgroundBoarder.setBackgroundColor(masterColorBlack);
				} else {
					p.viewPieceCell.setBackgroundColor(0x00000000);
					p.viewPieceCellBackgroundBoarder.setBackgroundColor(0x00000000);
				}
			}
		}

		// Every slot is shown first and only then are played slots hidden, so a slot saved as
		// played ends hidden whatever its cell data says.
		showPiece(1);
		showPiece(2);
		showPiece(3);

		if (boolHistoryPiecePlayed1) {
			hidePiece(1);
		}

		if (boolHistoryPiecePlayed2) {
			hidePiece(2);
		}

		if (boolHistoryPiecePlayed3) {
			hidePiece(3);
		}

		// Fit flags on all 289 board cells are cleared before the three checkIfPieceFits calls, so
		// no flag is left over from pieces that were on screen before the reload.
		for (int i = 0; i < 289; i++) {
			Cell c1 = arrayBlocksBoard289.get(i);
			c1.doesPiece1Fit = false;
			c1.doesPiece2Fit = false;
			c1.doesPiece3Fit = false;
		}

		checkIfPieceFits(1);
		checkIfPieceFits(2);
		checkIfPieceFits(3);
		updatePieceThatFitAndDont();

		setPieceCenterOffset();

		// Played slots stay hidden and are not animated.
		if (!boolHistoryPiecePlayed1) animatePieceToSize(1);
		if (!boolHistoryPiecePlayed2) animatePieceToSize(2);
		if (!boolHistoryPiecePlayed3) animatePieceToSize(3);

		fillPieceCellsWithColor(true);

	}

}
