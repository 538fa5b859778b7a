/**
 * Lets a canvas be given the Drawable it paints and forwards input to.
 */
interface GameLogicAware {
	void setGameLogic(Drawable logic);
}
