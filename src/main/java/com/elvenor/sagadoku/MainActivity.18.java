package com.elvenor.sagadoku;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
    boolean masterIsAnimationOn;
    double masterPaddingX;
public static double deviceWidth, deviceHeight;
double unitWidth;
public static float intBottomOffset = 0;
double topCutOut;
    double sizeScoreX, sizeScoreY, originScoreX, originScoreY;
    public static double intTopSpace, intBoardSize;
    double sizeBoardX, sizeBoardY, originBoardX, originBoardY;
    double sizePiece1X, sizePiece1Y, originPiece1X, originPiece1Y;
    double sizePiece2X, sizePiece2Y, originPiece2X, originPiece2Y;
    double sizePiece3X, sizePiece3Y, originPiece3X, originPiece3Y;
    double sizeNewGameX, sizeNewGameY, originNewGameX, originNewGameY;
    double sizeSettingsX, sizeSettingsY, originSettingsX, originSettingsY;
    double spacingToPiecesY, spacingPiecesY, spacingNewGameY, spacingBoardY, spacingScoreY, spacingEndOfScreenY;
double cellWidth;
public static double masterBoardCellSize, masterPieceCellSize;
double pieceBoarderSize;
public static double pieceOffsetFromTouch;
public static double intBackgroundSize;
    public static double intXSpaceBoard;


public boolean boolMethodLogger = false ;

public void calculateLayout() {
    if(boolMethodLogger)Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());


    getResources().getDisplayMetrics();
    int[] screenSize = getTheFullScreenSize(this);
    deviceWidth = screenSize[0];
    // intBottomOffset must be set before this runs, because every vertical position is derived
    // from this height.
    deviceHeight = screenSize[1] - intBottomOffset;


    // Tall narrow screens (height at least about three times width) use the full width minus 15
    // px. Otherwise the board is half the height, capped the same way. For example, 1080x2340
    // gives 1170, capped to 1065.
    if (deviceHeight* 0.333 < deviceWidth) {
        intBoardSize = (deviceHeight  * 0.5);
        if (intBoardSize > deviceWidth ) {
            intBoardSize = deviceWidth - 15;
        }
        intXSpaceBoard = (deviceWidth - intBoardSize)/2.0;

    } else {
        intBoardSize = deviceWidth - 15;
        intXSpaceBoard = (deviceWidth - intBoardSize)/2.0;
    }

    cellWidth  = (intBoardSize  - 8) / 9.0;

    unitWidth = intBoardSize / 9.0;

/**
 * now I want to allow some space at the top for the top bar
 */
spacingScoreY = deviceHeight * 0.15; //score bar spacing as a fraction of the screen height

spacingBoardY = 0;
spacingToPiecesY = (0 * unitWidth ) + (0.25 * unitWidth);
spacingPiecesY = 0 * unitWidth;
spacingNewGameY = 0 * unitWidth;

/**
* no spacing at the end of the screen
*/
spacingEndOfScreenY = 0;


    /**
     * now lets do the masterBoardCellSize which i need to play a piece
     */

    masterBoardCellSize = (intBoardSize) / 9.0;

        masterPieceCellSize = 0.5 * masterBoardCellSize;  // pieces are drawn at half the board cell size


    /**
     * Offset between the touch point and the dragged piece
     */
    pieceOffsetFromTouch = 5.25 * masterBoardCellSize;

    /**
     * lets make the boarder 5% of the masterPieceCellSize
     */
    pieceBoarderSize = (int)(masterPieceCellSize * 0.05);


    masterPaddingX = 0;




    sizeScoreX = unitWidth * 9;
    sizeScoreY = unitWidth * 1.5;

originScoreX = (deviceWidth - sizeScoreX) / 2;
originScoreY = topCutOut + (deviceHeight * 0.01) ;



    originBoardX = ((deviceWidth - intBoardSize ) /2) + 4;
    originBoardY = originScoreY + sizeScoreY + (spacingScoreY / 2);
    sizeBoardX = intBoardSize;
    sizeBoardY = sizeBoardX;


    // Each piece slot is one third of the board, and the piece grid is centered in it. Five piece
    // cells equal 2.5 board cells, so the margin is a quarter of a board cell. For example, with a
    // 1065 board, 355 - 296 leaves about 29.6 on each side.
    originPiece1X = originBoardX + (sizeBoardX /3)*0 + ((sizeBoardX /3 - (masterPieceCellSize * 5))/2);
    originPiece1Y = originBoardY + sizeBoardY + (spacingToPiecesY) + (spacingPiecesY / 2);

    originPiece2X = originBoardX + (sizeBoardX /3)*1 + ((sizeBoardX /3 - (masterPieceCellSize * 5))/2);
    originPiece2Y = originPiece1Y;

    originPiece3X = originBoardX + (sizeBoardX /3)*2 + ((sizeBoardX /3 - (masterPieceCellSize * 5))/2);
    originPiece3Y = originPiece1Y;

    sizePiece1X = unitWidth * 3;
    sizePiece1Y = sizePiece1X;

    sizePiece2X = unitWidth * 3;
    sizePiece2Y = sizePiece2X;

    sizePiece3X = unitWidth * 3;
    sizePiece3Y = sizePiece3X;


sizeNewGameX = unitWidth * 1.5;
sizeNewGameY = unitWidth * 1.5;

sizeSettingsX = unitWidth * 1.5;
sizeSettingsY = unitWidth * 1.5;

originNewGameX = 0.25 * unitWidth;
originNewGameY = deviceHeight - (sizeNewGameY * 1.5);

originSettingsX = deviceWidth - (unitWidth * 1.5) - 0.25 * unitWidth;
originSettingsY = originNewGameY;


// These statics are overwritten with the final board origin, including the +4, so the centering
// values computed above never leave this method.
intXSpaceBoard = originBoardX;
intTopSpace = originBoardY;

    intBackgroundSize =  (intBoardSize + 8);
}


public void animatePieceCell(PieceCell givenPieceCell, final double desintationX,
                             final double destinationY, final int givenDuration, final double cellDuration) {
    if(boolMethodLogger)Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
    TranslateAnimation translateAnimation;
    double duration = cellDuration;
    if (!masterIsAnimationOn) {
        duration = 0;
    }
    final double oldLocationX = givenPieceCell.intPieceLocationX;
    final double oldLocationY = givenPieceCell.intPieceLocationY;
    // The stored location moves to the destination right away, even when no animation runs.
    givenPieceCell.intPieceLocationX = desintationX;
    givenPieceCell.intPieceLocationY = destinationY;
// Negated deltas make the animation start at the old spot and end at offset 0. They are truncated
// to whole pixels.
int diffx = -(int)(desintationX - oldLocationX);
int diffy = -(int)(destinationY - oldLocationY);
    if (duration > 0) {
        givenPieceCell.viewPieceCell.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        translateAnimation = new TranslateAnimation(diffx, 0, diffy, 0);
        translateAnimation.setDuration((int) duration);
        translateAnimation.setFillAfter(false);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        givenPieceCell.viewPieceCell.setAnimation(translateAnimation);

    }

}




}
