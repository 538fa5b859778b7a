/*
 * Plays the game's sounds and looping background music through MIDI players loaded from the
 * application's resources. The constructor prepares the players once; if any step fails,
 * soundEnabled stays false, and playSound and playMusic start nothing. In music mode, which the
 * constructor selects, jingles stop the current music. Otherwise one sound plays at a time, and a
 * new one cuts in only with higher priority. stopAll halts playback, and resumeAll restarts the
 * current track when music is enabled.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MMAPIGameEffects extends GameEffects {
	
	private Player players[];
	private int playerPriorities[];
	private Player musicPlayers[];
	private Player currentMusic;
	private boolean musicMode = false;
	private boolean musicLooping = false;

	private volatile boolean running = true;
	
	private boolean soundEnabled = false;
	
	public MMAPIGameEffects() {
		// initPlayers(true) leaves the jump and life-lost slots of players null, because those two
		// are created only in the non-music branch.
		soundEnabled = initPlayers(true);
	}
	
	private boolean initPlayers(boolean musicMode) {
		this.musicMode = musicMode;
		
		players = new Player[SOUND_COUNT];
		playerPriorities = new int[SOUND_COUNT];
		
		try {
			Player levelWonPlayer = null;
			Player gameOverPlayer = null;
			Player gameWonPlayer = null;
			if (this.musicMode) {
				musicPlayers = new Player[MUSIC_COUNT];
				InputStream is = getClass().getResourceAsStream("/derrick_harry_loopV2_60er.mid");
				musicPlayers[MUSIC_HARRY_LOOP] = Manager.createPlayer(is, "audio/midi");
				// Calling realize and then prefetch acquires resources up front, so start has less
				// delay. A level of 50 is the middle of VolumeControl's 0 to 100 range.
				musicPlayers[MUSIC_HARRY_LOOP].realize();
				musicPlayers[MUSIC_HARRY_LOOP].prefetch();
				VolumeControl vc = (VolumeControl) musicPlayers[MUSIC_HARRY_LOOP].getControl("VolumeControl");
				vc.setLevel(50);

				is = getClass().getResourceAsStream("/derrick_derrick_loopV3_60er.mid");
				musicPlayers[MUSIC_DERRICK_LOOP] = Manager.createPlayer(is, "audio/midi");
				musicPlayers[MUSIC_DERRICK_LOOP].realize();
				musicPlayers[MUSIC_DERRICK_LOOP].prefetch();
				vc = (VolumeControl) musicPlayers[MUSIC_DERRICK_LOOP].getControl("VolumeControl");
				vc.setLevel(50);
			} else {
				Player jumpPlayer = Manager.createPlayer(getClass().getResourceAsStream("/jumpB.mid"), "audio/midi");
				jumpPlayer.realize();
				jumpPlayer.prefetch();
				players[SOUND_JUMP] = jumpPlayer;
				
				Player lifeLostPlayer = Manager.createPlayer(getClass().getResourceAsStream("/life_lostB_mod.mid"), "audio/midi");
				lifeLostPlayer.realize();
				lifeLostPlayer.prefetch();
				players[SOUND_LIFE_LOST] = lifeLostPlayer;
			}
			
			levelWonPlayer = Manager.createPlayer(getClass().getResourceAsStream("/derrick_level_won_28_01_04.mid"), "audio/midi");
			levelWonPlayer.realize();
			levelWonPlayer.prefetch();
			VolumeControl vc = (VolumeControl) levelWonPlayer.getControl("VolumeControl");
			vc.setLevel(50);
			players[SOUND_LEVEL_WON] = levelWonPlayer;
			
			gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/derrick game overV2.mid"), "audio/midi");
			gameOverPlayer.realize();
			gameOverPlayer.prefetch();
			vc = (VolumeControl) gameOverPlayer.getControl("VolumeControl");
			vc.setLevel(50);
			players[SOUND_GAME_OVER] = gameOverPlayer;

			gameWonPlayer = Manager.createPlayer(getClass().getResourceAsStream("/derrick game wonV5 d.mid"), "audio/midi");
			gameWonPlayer.realize();
			gameWonPlayer.prefetch();
			vc = (VolumeControl) gameWonPlayer.getControl("VolumeControl");
			vc.setLevel(50);
			players[SOUND_GAME_WON] = gameWonPlayer;
			
			playerPriorities[SOUND_JUMP] = 0;
			playerPriorities[SOUND_LIFE_LOST] = 1;
			playerPriorities[SOUND_GAME_OVER] = 3;
			playerPriorities[SOUND_LEVEL_WON] = 3;
			playerPriorities[SOUND_GAME_WON] = 4;
			
			return true;
		} catch (IOException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public void playSound(int id) {
		if (!SettingsStore.isMusicEnabled()) return;
		
		if (soundEnabled && id >= 0 && id < SOUND_COUNT) {
			if (!musicMode) {
				try {
					int playingPlayerId = findPlayingSoundIndex();
					if (playingPlayerId == -1) {
						players[id].setMediaTime(0);
						players[id].start();
					} else {
						// Strictly higher priority wins. With life-lost (1) playing, a jump (0) or
						// another life-lost is dropped, while game over (3) stops and rewinds it
						// and then starts.
						if (playerPriorities[playingPlayerId] < playerPriorities[id]) {
							players[playingPlayerId].stop();
							players[playingPlayerId].setMediaTime(0);
							players[id].start();
						}
					}
				} catch (Exception e) {
				}
			} else {
				// Jump and life-lost are skipped here because music mode never created their
				// players.
				if (id != SOUND_LIFE_LOST && id != SOUND_JUMP) {
					try {
						if (currentMusic != null)
							currentMusic.stop();
						players[id].setMediaTime(0);
						players[id].start();							
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	public boolean isVibrating() {
		return false;
	}
	
	public void stopAll() {
		setRunning(true);
		try {
			int playingPlayerId = findPlayingSoundIndex();
			if (playingPlayerId != -1) {
				players[playingPlayerId].stop();
				players[playingPlayerId].setMediaTime(0);
			}
			// The music is only stopped, not rewound or cleared, so it stays PREFETCHED and
			// resumeAll can continue it from its position.
			if (musicMode && musicLooping && currentMusic != null)
				currentMusic.stop();
		} catch (Exception e) {
		}
		DeviceControl.stopVibra();
	}
	
	public void resumeAll() {
		setRunning(false);
		if (musicMode) {
			try {
				if (SettingsStore.isMusicEnabled() && musicLooping && currentMusic != null && currentMusic.getState() == Player.PREFETCHED)
					currentMusic.start();
				else if (SettingsStore.isMusicEnabled() && currentMusic != null)
					playMusic(-1);
			} catch (Exception e) {
			}
		}
	}

	public void release() {
	}
	
	private synchronized void setRunning(boolean value) {
		running = value;
	}

	private int findPlayingSoundIndex() {
		for (int i = 0; i < SOUND_COUNT; i++) {
			// Returns the lowest index whose player is STARTED, or -1 when none is playing.
			if (players[i] != null && players[i].getState() == Player.STARTED)
				return i;
		}
		return -1;
	}

	public void playMusic(int id) {
		if (id >= 0 && id < MUSIC_COUNT) {
			stopMusic();
			currentMusic = musicPlayers[id];
		}
		if (SettingsStore.isMusicEnabled() && soundEnabled && musicMode && currentMusic != null && !musicLooping) {
			try {
				currentMusic.setMediaTime(0);
				// A loop count of -1 repeats without end, and musicLooping blocks a second start
				// while it runs.
				currentMusic.setLoopCount(-1);
				currentMusic.start();
				musicLooping = true;
			} catch (Exception e) {
			}
		}
	}

	public void stopMusic() {
		if (currentMusic != null) {
			try {
				currentMusic.stop();
				// The fields are cleared only if stop succeeds; an exception leaves currentMusic
				// and musicLooping as they were.
				currentMusic = null;
				musicLooping = false;
			} catch (Exception e) {
			}
		}
	}
}
