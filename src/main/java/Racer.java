/*
 * Moves one racer forward each frame by its decaying boost and picks the state of its shared
 * sprite at ScreenImages.horseSprites[typeIndex] from the boost level. draw places that sprite
 * relative to the player's distance, and getRank compares distances across all racers.
 */
import javax.microedition.lcdui.Graphics;

public class Racer 
{
	protected int typeIndex;
    public int boost;
    public int distance;
	
    public Racer(int typeIndex) 
    {
		this.typeIndex = typeIndex;
	}
    
	public void update( long delta ) 
    {
		// Boost is distance per second: a boost of 900 over a delta of 50 adds 45.
		distance += (boost * delta) / 1000L;	// adjust by milliseconds

		if (StackGame.racePhase == 2) 
        {
			// Boost decays only in phases 2 and 3, five times faster in phase 3, and never drops
			// below 0.
			boost = Math.max(0, boost - (int)delta);
		} 
        else if (StackGame.racePhase == 3) 
        {
			boost = Math.max(0, boost - 5*(int)delta);
		}
		
		Car horseBitmap = ScreenImages.horseSprites[typeIndex];
		if (boost >= 10000 && horseBitmap.getState() != 2 && horseBitmap.isReady()) 
        {
			horseBitmap.setState(2);
		} 
        else if (boost > 0 && boost < 10000
				&& (horseBitmap.getState() == 0
						|| (horseBitmap.getState() == 2 && horseBitmap.isReady()))) 
        {
			horseBitmap.setState(1);
		} 
        else if (boost == 0 && horseBitmap.getState() != 0) 
        {
			horseBitmap.setState(0);
		}
		horseBitmap.tick();
	}

	/**
	 * Draw horse.
	 */
	public final void draw(Graphics g, int y, int playerDistance) 
    {
		ScreenImages.horseSprites[typeIndex].setPosition((StackGame.scaleDistance(distance - playerDistance) + 76) % StackGame.scaleDistance(250000), y);
		ScreenImages.horseSprites[typeIndex].paint(g);
	}

	/**
	 * Increase boost.
	 */
	public void applyBoost() 
    {
		boost = Math.min(boost+900, 20000);
	}

	/**
	 * Get race ranking.
	 */
	public final int getRank(Racer[] horses) 
    {
		int rank = 1;
		for (int i = 0; i < horses.length; i++) 
        {
			// Only racers strictly ahead count, so tied racers share a rank.
			if ((this != horses[i]) && (horses[i].distance > distance)) 
            {
				rank++;
			}
		}
		return rank;
	}

}
