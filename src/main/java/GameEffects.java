/*
 * Base sound and music type whose methods do nothing, with isSoundEnabled and isVibrating
 * returning false. It also defines the sound and music ids its subclasses use.
 */
import javax.microedition.lcdui.Display;

class GameEffects {
	/**
	 * Ids are numbered in declaration order from this counter, so SOUND_JUMP is 0 through
	 * SOUND_GAME_WON at 4, and SOUND_COUNT is 5. The counter must stay declared above its uses.
	 */
	private static int nextSoundId = 0;
	public static final int SOUND_JUMP = nextSoundId++;
	public static final int SOUND_LEVEL_WON = nextSoundId++;
	public static final int SOUND_GAME_OVER = nextSoundId++;
	public static final int SOUND_LIFE_LOST = nextSoundId++;
	public static final int SOUND_GAME_WON = nextSoundId++;
	public static final int SOUND_COUNT = nextSoundId;

	private static int nextMusicId = 0;
	public static final int MUSIC_DERRICK_LOOP = nextMusicId++;
	public static final int MUSIC_HARRY_LOOP = nextMusicId++;
	public static final int MUSIC_COUNT = nextSoundId;

	// Dummy implementation that does nothing

	public GameEffects() {
	}
	
	public boolean isSoundEnabled() {
		return false;
	}
	
	public boolean isVibrating() {
		return false;
	}
	
	public void stopAll() {		
	}
	
	public void resumeAll() {
	}
	
	public void release() {		
	}
	
	public void playSound(int id) {		
	}

	public void playMusic(int id) {		
	}

	public void stopMusic() {		
	}

	public void init(Display display) {
	}
}
