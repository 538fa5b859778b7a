/*
 * Runs the game loop on its own thread: about every 100 ms it updates each live GameObject,
 * removes objects queued for removal, and takes the highest action any object reports as the new
 * state. A state machine over LOADING, INIT, RUNNING, WON, RETRY and LOST decides what follows,
 * and advance() then loads the next level, repeats the level, opens the menu or loads the image
 * set behind a progress bar. loadLevel() rebuilds the static object list, tile map and selected
 * object for a level id: odd ids show a dialog screen and even ids a playable map. The objects and
 * map are static, so other classes reach them through the static getters, addObject() and
 * queueRemoval(). reset() stops the running loop, joining its thread unless called from it, before
 * the shared arrays are cleared.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SceneManager implements Runnable, Drawable
{
	/** Constants **/

	/** State: level is running */
	private static final int RUNNING = 0;
	/** State: level has been won */
	private static final int WON = 2;
	/** State: the current level is started again */
	private static final int RETRY = 3;
	/** State: game is over, the menu is shown */
	private static final int LOST = 4;
	/** State: splash screen is shown */
	private static final int LOADING = 5;
	/** State: resources are being loaded */
	private static final int INIT = 6;

	/** Duration of one frame in milliseconds */
	private static final int FRAME_TIME = 100;
	/**
	 * Viewport size handed to every TileMap; the status board images sit just below it at y =
	 * CAM_HEIGHT.
	 */
	private static final int CAM_WIDTH = 176;
	private static final int CAM_HEIGHT = 168;
	/**
	 * Passed as the last Barrier argument in every playable level.
	 */
	private static final int HEART_SPACING = 22;


	/** Reference to main Midlet class */
	private Derrick derrick = null;
	/** Reference to main canvas */
	private static Canvas canvas = null;
	/** Reference to GameEffects (music, sound) */
	private static GameEffects effects = null;

	/** Thread this instance is running in */
	private volatile Thread thread = null;
	/** Remaining pause time of the last frame in milliseconds */
	private volatile int frameDelay = 0;
	/** Pause state of this scene */
	private volatile boolean paused = false;
	/** Flag that indicates whether everything is ready to start or not */
	private volatile boolean ready = false;
	/** Flag for loading activity */
	private volatile boolean loading = false;

	/**
	 * One of the state constants; written by the game thread and read by paint() and the input
	 * methods, hence volatile.
	 */
	private volatile int state;
	/**
	 * Counts up by 100 per frame outside RUNNING; move() can push it far past 5000 to skip ahead.
	 */
	private volatile int progress = 0;
	/**
	 * Level the scene was loaded with; advance() derives the next level from it, and reset() sets
	 * it back to 0.
	 */
	private volatile int levelId;

	/**
	 * Only the first objectCount of the capacity slots are live, kept in insertion order, which is
	 * also update and paint order.
	 */
	private static GameObject[] objects;
	/**
	 * Holds objects to drop after an update pass, so the array is not shifted while run() is
	 * iterating over it.
	 */
	private static GameObject[] removeQueue;
	/**
	 * Set by loadLevel() to the object whose getType() is 0; paint() narrows the clip to the map
	 * view after drawing it.
	 */
	private static GameObject selected;

	/**
	 * Null on dialog screens and after reset(), so every reader checks for null first.
	 */
	private static TileMap map;

	/** Number of object the scene manager contains */
	private static int objectCount;
	private static int removeCount;
	/**
	 * Size of both objects and removeQueue.
	 */
	private static int capacity = 64;

	/** Number of the level currently loaded */
	public static int currentLevel = 0;
	/**
	 * Loading screen layout: the image at (31,72) and the bar 23 px right and 56 px lower, at
	 * (54,128), 73 by 4 px.
	 */
	private int imageX = 31;
	private int imageY = 72;
	private int barX = imageX + 23;
	private int barY = imageY + 56;
	private int barWidth = 73;
	private int barHeight = 4;
	private int backgroundColor = 0xFDFDD3;
	private Image loadingImage = null;
	/**
	 * Range 0 to 100; the bar is 73 * loadPercent / 100 px wide, e.g. 50 gives 3650 / 100 = 36 px.
	 */
	private int loadPercent = 0;


	/**
	 * Creates a new SceneManager and initializes the internal fields.
	 *
	 * @param app Reference to main Derrick class.
	 * @param canv The Canvas.
	 * @param efx The GameEffects.
	 */
	public SceneManager( Derrick app, Canvas canv, GameEffects efx )
	{
		derrick = app;
		canvas = canv;
		effects = efx;

		progress = 0;
		// Allocated once here; reset() clears the slots but never replaces the arrays.
		objects = new GameObject[capacity];
		removeQueue = new GameObject[capacity];
		objectCount = 0;
		removeCount = 0;
		// The splash is the only object during LOADING; once progress reaches 5000, advance()
		// moves on to INIT.
		addObject( new ImageSprite( "/splash.png", 0, 0 ) );
		state = LOADING;
		progress = 0;
	}


	/* Thread Methods **/

	/**
	 * Updates all GameObjects,
	 * checks for resulting state
	 * and performes necessary actions
	 * for state change.
	 */
	public void run()
	{
		// The loop lasts only while the thread field still points at this thread, so reset() or
		// startThread() replacing the field ends it at the next check.
		Thread thisThread = Thread.currentThread();
		try
		{
			while( thisThread == thread )
			{
				long sleepTime = System.currentTimeMillis();
				// The loading image is set first so paint() can show the bar while the image set
				// loads; afterwards LOST and advance() open the menu.
				if( state == INIT ) {
					loadingImage = Resources.loadImage("/loading.png");
					Resources.loadImageSet("/derrick.set", this );
					loadingImage = null;
					state = LOST;
					advance();
					return;
				}
				if( !paused && state != RUNNING ) {
					// Outside RUNNING, progress counts up 100 per frame; at 5000 (about 50 frames,
					// or 5 s at FRAME_TIME) the scene advances on its own. The thread then exits,
					// because advance() starts a new one where needed.
					if( progress >= 5000 ) {
						advance();
						return;
					} else {
						progress += 100;
					}
				}
				// Objects are updated only while the canvas is shown; ready records that a frame
				// has run, which the auto-pause below waits for.
				if( !paused && state == RUNNING && canvas.isShown() ) {
					ready = true;
					for( int i = 0; i < objectCount; i++ ) {
						GameObject go = objects[i];
						go.update();
					}
					// Removals queued during update happen before actions are read, so removed
					// objects no longer decide the state; the second call clears anything queued
					// while actions were read.
					removeQueued();
					for( int i = 0; i < objectCount; i++ ) {
						// The new state is the highest action any object reports, so LOST (4)
						// outranks RETRY (3), WON (2) and RUNNING (0) when several happen in one
						// frame.
						state = Math.max( state, objects[i].getAction() );
					}
					removeQueued();

					// Leaving RUNNING restarts progress at 0, so the 5000 countdown begins; level
					// 8 is the last playable level, so winning it plays the game-won sound
					// instead.
					if( state != RUNNING ) {
						progress = 0;
						if( state == WON )	{
							if( levelId == 8 ) {
								// Spiel beendet Verabschiedung durch Harry
								effects.playSound( GameEffects.SOUND_GAME_WON );
								effects.stopMusic();
							} else {
								effects.playSound( GameEffects.SOUND_LEVEL_WON );
								effects.stopMusic();
							}
						} else if( state == LOST ) {
							effects.playSound( GameEffects.SOUND_GAME_OVER );
							effects.stopMusic();

						}
					}
				}
				// When the canvas is hidden after the first running frame, the game pauses itself,
				// which also stops all effects.
				if( canvas.isShown() ) {
					canvas.repaint();
					canvas.serviceRepaints();
				} else if( !paused && ready ) {
					pause();
				}
				// Example: a frame that took 30 ms waits 70 ms; at 100 ms or more it only yields.
				// frameDelay keeps the remainder and goes negative on an overrun.
				sleepTime = System.currentTimeMillis() - sleepTime;
				frameDelay = (int)(FRAME_TIME - sleepTime);
				if( sleepTime < FRAME_TIME ) {
					// wait() needs the monitor of this; unlike sleep it releases the lock for
					// paint() and the other synchronized methods.
					synchronized( this ) { this.wait( FRAME_TIME - sleepTime); }
				} else {
					Thread.yield();
				}
			}
		} catch ( InterruptedException e ) {
		}
	}


	/**
	 * Chooses the next scene once a non-running state ends. LOST clears the scene and opens the
	 * menu; LOADING clears the splash and starts INIT on a new thread; WON loads levelId + 1 and
	 * RETRY reloads levelId. Example: WON on level 9 asks for level 10, which the default case of
	 * loadLevel() turns into LOST and the menu.
	 */
	private void advance()
	{
		if( state == LOST ) {
			reset();
			update();
		} else if( state == LOADING ) {
			reset();
			state = INIT;
			startThread();
		} else {
			int nextLevel = levelId + (state == RETRY ? 0 : 1);
			loadLevel( nextLevel );
		}
	}


	/**
	 * Loads a specific level
	 */
	public synchronized void loadLevel( int levelId )
	{
		// Tables for the Barrier built in levels 2 and 6 (the HARRY ones) and in levels 4 and 8
		// (the DERRICK ones).
		final int[] FACE_UP = { 0 };
		final int[] HARRY_STAND = { 2 };
		final int[] HARRY_IDLE = { 1 };
		final int[] HARRY_WALK = { 3, 2, 4, 2 };
		final int[] HARRY_DUCK = { 6 };
		final int[] HARRY_STAIRS = { 0, 0 };
		final int[] HARRY_JUMP = { 5 };
		final int[] HARRY_JUMP_STEPS = { 12, 6, 5, 1, 0, 0, 0, -1, -5, -6, -12 };
		final int HARRY_SPEED = 5;
		final int[] DERRICK_STAND = { 3 };
		final int[] DERRICK_IDLE = { 1 };
		final int[] DERRICK_WALK = { 4, 3, 5, 3 };
		final int[] DERRICK_HIDE = { 0, 0, 2 };
		final int[] DERRICK_STAIRS = { 0, 0 };
		final int DERRICK_SPEED = 4;

		// While loading is set, update() returns at once, so no menu opens while the scene is
		// rebuilt; reset() stops the old loop before objects are replaced.
		loading = true;
		reset();
		Runtime.getRuntime().gc();

		currentLevel = levelId; // global var for keeping in mind present level

		// Ids 1, 3, 5, 7 and 9 build a dialog through showSpeech(); 2, 4, 6 and 8 build a map, the
		// status board images, a Barrier and the level's objects; any other id ends the game.
		switch( levelId ) {
		case 1:
			effects.stopMusic();
			showSpeech( GameTexts.introDialog, 0, 0 );
			break;
		case 2:
			{
				final int[] ENEMY_STAND = { 5 };
				final int[] ENEMY_WALK = { 0, 1 };
				final int[] ENEMY_JUMP = {  2,2,2, 3,3,3,3, 4,4,4 };
				final int[] ENEMY_JUMP_STEPS = { 8, 6, 5, 2, 0, 0, -2, -5, -6, -8 };
				final int[] OPEN_TILES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
				final int[] FLOORS = { 14 };
				map = new TileMap( "/villa", "/villa.map", false, 24,
						0, 0, CAM_WIDTH, CAM_HEIGHT );
				map.setTileTables( OPEN_TILES, FLOORS, null, null );
				addObject( new ImageSprite( "/brett.png", 0, CAM_HEIGHT ) );
				addObject( new ImageSprite( "/armatur.png", 35, CAM_HEIGHT+4 ) );
				addObject( new ImageSprite( "/harry.png", 38, CAM_HEIGHT+7 ) );
				addObject( new Barrier( "/harry.spr", HARRY_STAND, FACE_UP, HARRY_IDLE, HARRY_WALK,
						HARRY_JUMP, HARRY_DUCK, null, HARRY_STAIRS, HARRY_JUMP,
						HARRY_JUMP_STEPS, HARRY_SPEED, 0, 5, 6, 32,
						CAM_WIDTH+32, "/leben.png", 3, 78, CAM_HEIGHT+12, HEART_SPACING) );
				// The spawn range runs from 0 to the map width in pixels, columns times tile
				// width.
				addObject( new EnemySpawner( "/hund.spr", ENEMY_STAND, ENEMY_WALK,
						ENEMY_JUMP, ENEMY_JUMP_STEPS, 6, 0,
						map.getColumns()*map.getTileWidth(), 6,
						3000, 3500, 15 ));
				effects.playMusic( GameEffects.MUSIC_HARRY_LOOP );
				break;
			}
		case 3:
			effects.stopMusic();
			showSpeech( GameTexts.findSpaDialog, 1, 1 );
			break;
		case 4:
			{
				final int[] OPEN_TILES = { 3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28 };
				final int[] FLOORS = { 2,3,4,5,6,22 };
				final int[] LADDERS = { 17 };
				final int[] NICHES = { 19,20 };
				final int[] MOVER_FRAMES = { 0, 1 };
				final int MOVER_SPEED = 5;
				final int[] MOVERS = { 21,28,16, 24,32,19,8, 14,23,25,
						32,12,22, 29,9,12, 20,6,2, 9,12 };
				map = new TileMap( "/bsalon", "/bsalon.map", false, 24,
						0, 0, CAM_WIDTH, CAM_HEIGHT );
				map.setTileTables( OPEN_TILES, FLOORS, LADDERS, NICHES );
				addObject( new ImageSprite( "/brett.png", 0, CAM_HEIGHT ) );
				addObject( new ImageSprite( "/armatur.png", 35, CAM_HEIGHT+4 ) );
				addObject( new ImageSprite( "/derrick.png", 38, CAM_HEIGHT+7 ) );
				addObject( new Barrier( "/derrick.spr", DERRICK_STAND, FACE_UP, DERRICK_IDLE, DERRICK_WALK, null, null,
						DERRICK_HIDE, DERRICK_STAIRS, null, null, DERRICK_SPEED, 6, 9, 19,
						0, map.getColumns()*map.getTileWidth(), "/leben.png", 3, 78, CAM_HEIGHT+12, HEART_SPACING ) );
				addObject( new AnimatedSprite("/b2.spr", 500, null, 20, 9, 2 ));
				// Each MOVERS triple gives one Mover: elements i and i+2 come first, then i and
				// i+1. The first triple 21,28,16 yields 21,16,21,28; the 21 values make 7 movers.
				for( int i=0; i<MOVERS.length; i+=3 ) {
					addObject( new Mover( "/tucken.spr", MOVER_FRAMES, MOVERS[ i ], MOVERS[ i + 2 ],
							MOVERS[i], MOVERS[i+1], Mover.HORIZONTAL,
							MOVER_SPEED, true, false, 1 ));
				}
				addObject( new Spawner( "/tropfen.spr", 2000, 3000, 22, null ));
				effects.playMusic( GameEffects.MUSIC_DERRICK_LOOP );
				break;
			}
		case 5:
			effects.stopMusic();
			showSpeech( GameTexts.barDialog, 2, 0 );
			break;
		case 6:
			{
				final int[] OPEN_TILES = { 0,1, 8,9,10,
					11,12,13, 14,15,16,17, 18,19,20,21,
					22,23,24,25,26,27,28 };
				final int[] FLOORS = { 2,3,4,5, 7, 26,27,28 };
				final int[] LADDERS = { 16 };
				// The third flame sequence alternates the first two frame pairs and is selected by
				// index 2 in FLAMES.
				final int[][] FLAME_SEQUENCES = { { 0, 1 }, { 2, 3 }, { 0,1,0,1,0,1,0,1,2,3,2,3 } };
				final int FLAME_DELAY = 250;
				// sequence index, x, y for each flame
				final int[] FLAMES = { 1,10,14, 0,15,14, 1,22,8,
						1,24,8, 2,28,8, 1,32,9,
						0,38,14, 1,44,11, 2,46,12,
						2,48,12, 0,53,11, 0,54,11,
						0,66,6, 0,67,6, 0,66,14,
						2,70,14, 0,75,13, 2,77,13,
						0,80,6, 0,87,7, 0,88,7,
						0,94,14, 0,99,8 };
				final int HARRY_STAIR_REACH = 7;
				final int[] CRANES = { 22,26,8, 21,26,11, 37,41,11, 59,63,9,
						64,71,2, 84,89,11, 86,92,8, 89,96,2 };
				final int CRANE_SPEED = 4;
				map = new TileMap( "/fabrik", "/fabrik.map", false, 24,
						0, 0, CAM_WIDTH, CAM_HEIGHT );
				map.setTileTables( OPEN_TILES, FLOORS, LADDERS, null );
				addObject( new ImageSprite( "/brett.png", 0, CAM_HEIGHT ));
				addObject( new ImageSprite( "/armatur.png", 35, CAM_HEIGHT+4 ));
				addObject( new ImageSprite( "/harry.png", 38, CAM_HEIGHT+7 ));
				addObject( new Barrier( "/harry.spr", HARRY_STAND, FACE_UP, HARRY_IDLE, HARRY_WALK,
						HARRY_JUMP, HARRY_DUCK, null, HARRY_STAIRS, HARRY_JUMP,
						HARRY_JUMP_STEPS, HARRY_SPEED, HARRY_STAIR_REACH, 2, 14,
						0, map.getColumns()*map.getTileWidth(), "/leben.png", 3, 78, CAM_HEIGHT+12, HEART_SPACING) );
				addObject( new AnimatedSprite( "/b3.spr", 500, null, 101, 8, 2 ));
				// CRANES uses the same triple layout as MOVERS, so its 24 values make 8 cranes.
				for( int i=0; i<CRANES.length; i+=3 ) {
					addObject( new Mover( "/kran.spr", null, CRANES[ i ], CRANES[ i + 2 ],
							CRANES[i], CRANES[i+1], Mover.HORIZONTAL,
							CRANE_SPEED, false, false, 1 ));
				}
				// Each FLAMES triple is a FLAME_SEQUENCES index followed by x and y.
				for( int i=0; i<FLAMES.length; i+=3 ) {
					// Example: the first triple 1,10,14 draws sequence {2,3} at 10,14; the 69
					// values make 23 flames.
					addObject( new AnimatedSprite( "/feuer.spr", FLAME_DELAY, FLAME_SEQUENCES[FLAMES[i]], FLAMES[i+1], FLAMES[i+2], 1 ));
				}
				effects.playMusic( GameEffects.MUSIC_HARRY_LOOP );
				break;
			}
		case 7:
			effects.stopMusic();
			showSpeech( GameTexts.gumDialog, 3, 0 );
			break;
		case 8:
			{
				final int[] OPEN_TILES = { 3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26 };
				final int[] FLOORS = { 0,1,2 };
				final int[] LADDERS = { 12 };
				final int[] NICHES = { 24 };
				final int[] SPARK_FRAMES = { 0,0,1,1 };
				final int[] FAN_FRAMES = { 1,0,1,2 };
				final int FAN_SPEED = 5;
				final int[] FANS = { 36,42,23, 30,38,19, 39,45,15, 39,46,7, 17,24,13,
						6,12,8, 7,13,11, 12,18,23, 18,24,17, 18,24,9, 18,24,5, 35,42,11 };
				map = new TileMap( "/esong", "/esong.map", false, 24,
						0, 0, CAM_WIDTH, CAM_HEIGHT );
				map.setTileTables( OPEN_TILES, FLOORS, LADDERS, NICHES );
				addObject( new ImageSprite( "/brett.png", 0, CAM_HEIGHT ) );
				addObject( new ImageSprite( "/armatur.png", 35, CAM_HEIGHT+4 ) );
				addObject( new ImageSprite( "/derrick.png", 38, CAM_HEIGHT+7 ) );
				addObject( new Barrier( "/derrick.spr", DERRICK_STAND, FACE_UP, DERRICK_IDLE, DERRICK_WALK, null, null,
						DERRICK_HIDE, DERRICK_STAIRS, null, null, DERRICK_SPEED, 25, 30, 23,
						0, map.getColumns()*map.getTileWidth(), "/leben.png", 3, 78, CAM_HEIGHT+12, HEART_SPACING ) );
				addObject( new AnimatedSprite("/arno.spr", 500, null, 23, 23, 2 ));
				addObject( new Spawner( "/strom.spr", 3000, 3500, 19, SPARK_FRAMES ));
				// FANS uses the same triple layout, so its 36 values make 12 fans.
				for( int i=0; i<FANS.length; i+=3 ) {
					addObject( new Mover( "/fan.spr", FAN_FRAMES, FANS[ i ], FANS[ i + 2 ],
							FANS[i], FANS[i+1], Mover.HORIZONTAL,
							FAN_SPEED, true, false, 1 ));
				}
				effects.playMusic( GameEffects.MUSIC_DERRICK_LOOP );
				break;
			}
		case 9:
			effects.stopMusic();
			showSpeech( GameTexts.finalDialog, 4, 1 );
			break;
		default:
			// Game Over
			effects.stopMusic();
			// loading is cleared before update() so the game-over menu really opens; returning
			// here skips starting a thread.
			currentLevel = 0;
			state = LOST;
			loading = false;
			update();
			return;
		}
		// Objects are reset only after all are added; if several have type 0, the last one becomes
		// selected.
		for( int i=0; i<objectCount; i++ ) {
			objects[i].reset();
			if( objects[i].getType() == 0 )
				selected = objects[i];
		}
		this.levelId = currentLevel;
		// ready is cleared so the hidden-canvas auto-pause waits for the first updated frame of
		// the new level.
		ready = false;
		state = RUNNING;

		// The thread starts only after state is RUNNING, and loading is cleared after it starts.
		startThread();
		loading = false;
	}


	/**
	 * Starts the Thread this object runs in.
	 */
	public synchronized void startThread()
	{
		// Unpauses and resumes effects, then drops pending key presses so a key from the previous
		// screen does not act on the new one; canvas must implement KeyInput for the cast.
		resume();
		((KeyInput)canvas).consumePressedKeys();
		thread = new Thread( this );
		thread.start();
	}


	/**
	 * Resets the SceneManager
	 */
	public void reset()
	{
		// The field is cleared first so the old loop exits; joining is skipped when reset() runs
		// on that thread itself (advance() from run()), since the join could never return.
		Thread oldThread = thread;
		Thread thisThread = Thread.currentThread();
		thread = null;
		effects.stopAll();
		if( oldThread != null && thisThread != oldThread ) {
			try {
				oldThread.join();
			}
			catch ( InterruptedException e ) {
			}
		}
		selected = null;
		map = null;
		levelId = 0;
		objectCount = 0;
		removeCount = 0;
		// Every slot up to capacity is nulled, not just the live ones, so dropped objects hold no
		// references.
		for( int i = 0; i < capacity; ++i ) {
			objects[ i ] = removeQueue[ i ] = null;
		}

		Resources.preload();
		Resources.release();
	}



	/**
	 * Draws the map and all objects, or the loading screen while resources are loaded.
	 */
	synchronized public void paint( Graphics g )
	{
		// The clip is reset to the full canvas each time because the previous paint may have left
		// it narrowed to the map view.
		g.setClip( 0, 0, canvas.getWidth(), canvas.getHeight() );
		if( state != INIT ) {
			if( map != null ) {
				map.draw( g );
			}
			// Objects draw in array order; those after selected are clipped to the map view, while
			// earlier ones, such as the status board images, may draw anywhere.
			for( int i = 0; i < objectCount; ++i ) {
				objects[ i ].paint( g );
				if( objects[ i ] == selected && map != null )
					g.setClip( map.getOriginX(), map.getOriginY(), map.getViewWidth(), map.getViewHeight() );
			}
		} else {
			// During INIT nothing is drawn until loadingImage is set.
			if( loadingImage != null ) {
				g.setColor( backgroundColor );
				g.fillRect( 0, 0, canvas.getWidth(), canvas.getHeight() );
				g.drawImage( loadingImage, imageX, imageY, Graphics.LEFT | Graphics.TOP );
				g.setColor( 0xFF0000 );
				g.fillRect( barX, barY, barWidth * loadPercent / 100, barHeight  );
			}
		}
	}


	/**
	 * Repaints immediately so the bar advances even while the game thread is busy loading.
	 */
	public void setLoadPercent( int percentage )
	{
		loadPercent = percentage;
		if( canvas.isShown() ) {
			canvas.repaint();
			canvas.serviceRepaints();
		}
	}


	/**
	 * Any key resumes a paused, visible game. Outside RUNNING a key only counts once progress
	 * passed 500 (more than 5 frames); it then jumps to 1000000, so run() advances at its next
	 * frame, and an early or held key does not skip the screen.
	 */
	public void move( int keyCode, int action )
	{
		if( paused && canvas.isShown() ) resume();
		if( state != RUNNING ) {
			if( progress > 500 ) {
				progress = 1000000;
			}
		}
	}


	/**
	 * Pauses and opens the menu, passing true when the game is lost; it does nothing while
	 * loadLevel() is rebuilding.
	 */
	public void update()
	{
		if( loading == true ) return;
		if( !paused ) { pause(); }
		derrick.showPauseMenu( state == LOST );
	}

	public void pause()
	{
		paused = true;
		effects.stopAll();
	}

	public void resume()
	{
		effects.resumeAll();
		paused = false;
	}



	public static Canvas getCanvas() { return canvas; }
	public static GameObject getSelected() { return selected; }
	public static GameObject[] getObjects() { return objects; }
	public static int getObjectCount() { return objectCount; }

	/**
	 * New objects go to the end, so the order of calls fixes update and paint order.
	 */
	public static void addObject( GameObject newObject ) {
		if( objectCount < capacity ) objects[ objectCount ] = newObject;
		objectCount++;
	}
	/**
	 * Removal waits until removeQueued() runs in the game loop.
	 */
	public static void queueRemoval( GameObject disposable ) {
		removeQueue[ removeCount++ ] = disposable;
	}
	/**
	 * Each queued object is found by a linear search and removed by shifting later entries left,
	 * which keeps the order; an object not found, e.g. one queued twice, is skipped. Synchronized
	 * with paint() so it never draws a half-shifted array.
	 */
	private synchronized void removeQueued() {
		for( int i = 0; i < removeCount; ++i ) {
			int index = 0;
			while( index < objectCount && objects[ index ] != removeQueue[ i ] ) ++index;
			if( index < objectCount ) {
				for( int j = index; j < objectCount - 1; ++j ) {
					objects[ j ] = objects[ j + 1 ];
				}
				objects[ --objectCount ] = null;
			}
			removeQueue[ i ] = null;
		}
		removeCount = 0;
	}


	public static TileMap getMap() { return map; }
	public static GameEffects getEffects() { return effects; }

	/**
	 * Returns 0 when there is no map, e.g. on dialog screens.
	 */
	public static int getMapOffsetX() {
		return map != null ?
				map.getOffsetX() : 0;
	}
	public static int getMapOffsetY() {
		return map != null ?
				map.getOffsetY() : 0;
	}
	/**
	 * Builds a dialog screen from the speech window, the status board and a TextPanel. who 1 to 3
	 * picks back_2 to back_4 and any other value back_1; only who 0 adds the newspaper image.
	 */
	private void showSpeech( String msg, int who, int align )
	{
		addObject( new ImageSprite( "/sprechfenster.png", 0, 0 ));
		String back = null;
		switch( who ) {
		case 1: back = "/back_2.png";
		break;
		case 2: back = "/back_3.png";
		break;
		case 3: back = "/back_4.png";
		break;
		default: back = "/back_1.png";
		break;
		}
		addObject( new ImageSprite( "/brett.png", 0, CAM_HEIGHT ));
		addObject( new TextPanel(
				"/sprechblase.png",
				who == 0 ? "/zeitung.png" : null,
						"/zipfel.spr",
						"/titel.spr",
						who, msg, 3, 8, 16, 16, 144, 78, 55, 85,
						align,
						back ));
	}
}
