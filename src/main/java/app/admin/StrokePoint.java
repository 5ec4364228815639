/*
 * One touch sample: its position and whether it is DOWN, UP or MOVE.
 */
package app.admin;

class StrokePoint {   
    final static int DOWN = 1;
	final static int UP = 2;
	final static int MOVE = 3;    
    
    float x;
    float y;
    
    int type = MOVE;      
}
