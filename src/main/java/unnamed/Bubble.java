/*
 * A bubble on the board keeps a color index, a kind, an animation state and a grid row and column,
 * and takes its screen x and y from the board's screenX and screenY. Each frame, callers run
 * update with the current time to move the wobble and rise animations, then paint with the same
 * time. Same-color neighbors are kept in a vector that detach unlinks. Popping draws the midlet's
 * shared explosion actor until it reports that it is done, and then the bubble becomes DEAD.
 */
package unnamed;

import com.veldator.mbubbles.MBubblesMIDlet;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Bubble on the board
 */
public final class Bubble
{
	/**
	 * Milliseconds between wobble steps. The offset moves one pixel per step between -WOBBLE_SPACE
	 * and +WOBBLE_SPACE, so a full cycle (0, -1, -2, -1, 0, 1, 2, 1, 0) takes 8 steps.
	 */
	private static final int WOBBLE_TIME = 100; // idle wobble interval
	private static final int WOBBLE_SPACE = 2; // idle wobble effect space

    public MBubblesMIDlet midlet;
    public GameModel board;
    /**
     * colorType indexes midlet.ballImages, so it must stay within that array for plain kinds.
     */
    public int colorType;
    public int kind;
    /**
     * One of the state constants at the bottom of the class, or -1; paint draws any other value as
     * a still bubble.
     */
    public int state;

    /**
     * -1 means not placed. The constructor skips setRow or setColumn for -1.
     */
    public int row = -1;
    public int column = -1;
    public int x;
    // Neighbors vector
    public Vector neighbors = new Vector(4);

    public int y;
    public int targetY;
    /**
     * startY, landY and startTime are set by setState(RISING). paintPop also reads startTime.
     */
    public int startY = 0;
    public long startTime = 0;
    public int landY = 0;

    // used for animations
    public long lastWobbleTime = 0; //idle wobble
    private boolean wobbleUp = true; // idle wobble
    private int wobbleOffset = 0; // idle wobble
    
    public Bubble(GameModel board, int color, int type, int state, int row, int column)
    {
        // init reads board.midlet, so board must not be null.
        init(board, color, type, state);
        if (row != -1) this.setRow(row);
        if (column != -1) this.setColumn(column);
    }

    public final void init(GameModel board, int color, int type, int state)
    {
        this.board = board;
        this.midlet = board.midlet;

        this.colorType = color;
        this.kind = type;
        this.state = state;
    }

    public final void setColumn(int column)
    {
    	this.column = column;
        // Only x is recalculated; y keeps its old value until setRow.
        this.x = this.board.screenX(column);
    }
	
  public final void setRow(int row)
	{
        this.row = row;
        this.y = board.screenY(row);
    }

    /**
     * RISING starts from the current y and heads for screenY(row), so row must be set first.
     */
    public final void setState(int state, long startTime)
    {
        this.state = state;
        // rise to the row's position
        if(state == Bubble.RISING) {
        	// The rise starts from wherever the bubble is now drawn, not from a fixed spawn point.
        	startY = y;
        	landY = board.screenY(row);
        	this.startTime = startTime;
        }
    }
    
    public static final Bubble createRandomBubble(GameModel board, int state, int row, int column) 
    {
        // Kind is picked with weights 90, 5 and 5 out of 100. Kinds 3 to 5 are never chosen here
        // and are only made through createAt or createNew.
        int kind = RandomUtil.pickWeightedIndex(new int[] { 90, 5, 5 }, 100);
        int color = RandomUtil.randomBelow(7);
        return (Bubble.createNew(board, color, kind, state, row, column));
    }
    
    public static final Bubble createAt(GameModel board, int kind, int state, int row, int column)
    {
        int color = RandomUtil.randomBelow(7);
        return (Bubble.createNew(board, color, kind, state, row, column));
    }
    
    public static final Bubble createNew(GameModel board, int color, int kind, int state, int row, int column)
    {
        return new Bubble(board, color, kind, state, row, column);
    }
    
    // adds a neighbor of the same color, once
    public final boolean addNeighbor(Bubble cur)
    {
        // Null, a different color or a bubble already in the list is refused. The link is added
        // only on this side, and true means it was newly added.
        if((cur != null) && (cur.colorType == this.colorType) && 
        	(!neighbors.contains(cur))) {
            neighbors.addElement(cur);
            return (true);
        }
        return false;
    }

    public final void detach()
    {
    	// Removes this bubble from each neighbor's list, then gives it a fresh empty list. Its own
    	// vector is not changed while it is being enumerated.
    	Enumeration e = neighbors.elements();
    	while (e.hasMoreElements())
    	{
    		Bubble test = (Bubble)e.nextElement();
            test.neighbors.removeElement(this);
    	}
    	this.neighbors = new Vector(4);
    }
    
    public final void paint(Graphics g, long currentTime)
    {
        switch (this.state)
        {
            // -1 and DEAD draw nothing. WAITING wobbles vertically and RISING wobbles
            // horizontally.
            case -1:
            case Bubble.DEAD:
            {
                return;
            }
            case Bubble.WAITING: // wobble
            {
                paintBubble(g, x, y + this.wobbleOffset);
                return;
            }
            case Bubble.RISING: // rising
            {
                paintBubble(g, x + this.wobbleOffset, y);
                return;
            }
            case Bubble.POPPING: // popping
            {
                this.paintPop(g, currentTime);
                return;
            }
            default:
            {
                paintBubble(g, x, y);
                return;
            }
        }
    }

    
    private void paintPop(Graphics g, long currentTime)
    {
        // display the pop animation instead of the bubble
    	BaseScreen.clipToScreen(g);
        // The explosion actor is shared, so its position and start time are set on every paint.
        // startTime serves as the pop start.
        midlet.explosionActor.offsetX = this.x;
        midlet.explosionActor.offsetY = this.y;
        midlet.explosionActor.startTime = this.startTime;// start animation
        
	      // Once the actor stops drawing, the bubble is marked DEAD, so later paints and updates
	      // skip it.
	      if (!midlet.explosionActor.drawAt(g, currentTime))
	      {
            // turn the bubble off
            this.state = Bubble.DEAD;
        }
    }
    
    private void paintBubble(Graphics g, int x, int y)
    {
    	// Kinds 3, 4 and 5 use their own image and ignore the color. Kinds 1 and 2 draw the
    	// colored ball with a marker inset 2 pixels on top of it.
    	if(this.kind == 3){
    		g.drawImage(midlet.ballRow.image, x, y, 0);
    	}else if(this.kind == 4){
    		g.drawImage(midlet.jokerBall.image, x, y, 0);
    	}else if(this.kind == 5){
    		g.drawImage(midlet.explodingBall.image, x, y, 0);
    	} else {
	        g.drawImage(
                midlet.ballImages[this.colorType].image,
                x,
                y,
                0);
        }
    	// overlay for special kinds
    	if(this.kind == 1) {
    			g.drawImage(
    			    midlet.pauseBall.image,
    			    x+2,
    			    y+2,
    			    0);
    	} else if(this.kind == 2) {
    			g.drawImage(
                	    midlet.doubleBall.image,
                	    x+2,
                	    y+2,
                	    0);
    	}
    }

    /**
     * Advances the wobble and rise animations.
     * @param currentTime
     */
    public final void update(long currentTime)
    {
        // Only WAITING and RISING move. ARRIVED, POPPING and the other states stay where they are.
        switch (this.state)
        {
            case Bubble.WAITING: //Wobble - continuous
            {
                    updateWobble(currentTime);
                break;
            }
            case Bubble.RISING: // rise animation - only once
            {
                updateWobble(currentTime);

                // calculate new bubble position
                updateRise(currentTime);
                // y is not snapped to landY, so it may finish a few pixels above landY.
                if (y <= this.landY)
                {
                    this.state = Bubble.ARRIVED;
                }
                break;
            }
        }
    }
    
    private void updateRise(long currentTime)
    {
        // The bubble rises 0.2 pixels per millisecond. For example, 500 ms after startTime,
        // -2000*500/10000 = -100, so y = startY - 100. Long division truncates toward zero, so at
        // 7 ms the offset is -1.
        this.y = this.startY
                + (int) (-2000L * (currentTime - this.startTime) / 10000L);
    }
    
    private void updateWobble(long currentTime)
    {  
        // handle wobble effect
   		if (currentTime > (this.lastWobbleTime + Bubble.WOBBLE_TIME))
        {
            if (this.wobbleUp)
            {
                if (this.wobbleOffset > -Bubble.WOBBLE_SPACE)
                {
                    this.wobbleOffset--;
                  } else
                  {
                      this.wobbleUp = false;
                      this.wobbleOffset++;
                }
            } else 
            {
                if (this.wobbleOffset < Bubble.WOBBLE_SPACE)
                {
                    this.wobbleOffset++;
                  } else
                  {
                      this.wobbleUp = true;
                      this.wobbleOffset--;
                }
            }
            this.lastWobbleTime = currentTime;
        }
    }
    
    // bubble states
    private static final int WAITING = 2; // wobble
    /**
     * These values are private to this class. Other code that sets a state passes the same plain
     * numbers.
     */
    private static final int RISING = 4;
    private static final int ARRIVED = 5;
    private static final int POPPING = 6;
    private static final int DEAD = 7;
}
