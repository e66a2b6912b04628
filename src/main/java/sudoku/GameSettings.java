/*
 * Holds the player's settings and one score row as a single shared object reached through
 * getInstance, and turns groups of its fields into byte arrays and back with DataOutputStream and
 * DataInputStream. There are three formats, and each has an encoder and a reader that must agree
 * field for field: stats (six ints, 24 bytes), settings (one int and seven booleans) and scene
 * (one int). Every read overwrites the singleton's fields, so a later read replaces the values of
 * an earlier one. When a read fails, the fields before the failing one keep their new values and
 * the rest keep their old ones.
 */
package sudoku;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 游戏配置
 */
public class GameSettings {
	/**
	 * Part of the stats format; MoveHistory uses this slot for its hours column.
	 */
	public int level;
	public boolean pencilMode = false;
	public boolean finished = false;
	public int difficulty = 1;
	/**
	 * The codes accepted by setLevelName. Any other code leaves levelName unchanged.
	 */
	private final static int LEVEL_CODE_1=1,LEVEL_CODE_2=2,LEVEL_CODE_3=3,LEVEL_CODE_4=4,LEVEL_CODE_5=5;
	public String levelName="start";
	//难度等级
	
	public final static String LEVEL_START	 =	"start";
	public final static String LEVEL_PRIMARY =	"primary";
	public final static String LEVEL_MIDDLE	 =	"middle";
	public final static String LEVEL_SUPERIOR=	"Superior";
	public final static String LEVEL_TIPTOP	 =	"tiptop";
	
	/**
	 * The only field the scene format carries.
	 */
	public int savedScene;
	public int totalMoves;
	public static GameSettings instance;
	/** 最高分数记录 */
	public int bestScore;
	/**
	 * MoveHistory uses hintCount, totalMoves and bestScore for its mistakes, minutes and seconds
	 * columns.
	 */
	public int hintCount;
	public int latestIndex;
	/** 记录成绩记录簿 */
	public int elapsed;
	/** 显示游戏提示 */
	public boolean showHints = true;
	public boolean autoCheck = false;
	/** 显示“标记”功能 */
	public boolean highlight = false;
	public boolean musicOn;
	/** 开启游戏音效*/
	public boolean soundOn;

	/** 初始化游戏设置 */
	public GameSettings() {
		// Sound and music stay true until readSettings overwrites them.
		soundOn = true;
		musicOn = true;
	}

	/**
	 * Created on first use. Every class in the game shares this one object, so a read into it is
	 * visible to all of them.
	 */
	public static GameSettings getInstance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}

	
	//设置难度等级
	public void setLevelName(int levelCode)
	{
		// Example: code 3 sets levelName to "middle". Code 0 or 6 matches no branch and keeps the
		// previous name.
		if(levelCode==LEVEL_CODE_1)
		{
			levelName=LEVEL_START ; return;
		}
		if(levelCode==LEVEL_CODE_2)
		{
			levelName=LEVEL_PRIMARY ; return;
		}
		if(levelCode==LEVEL_CODE_3)
		{
			levelName=LEVEL_MIDDLE ; return;
		}
		if(levelCode==LEVEL_CODE_4)
		{
			levelName=LEVEL_SUPERIOR ; return;
		}
		if(levelCode==LEVEL_CODE_5)
		{
			levelName=LEVEL_TIPTOP ; return;
		}
		
	}
	
	/**
	 * The array must hold at least 24 bytes. A shorter one throws EOFException, which is caught,
	 * so the fields read before that point are updated and the rest keep their old values.
	 */
	public void readStats(byte[] bytes) {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bis);
		try {
			// 读取游戏玩家成绩
			elapsed = dis.readInt();
			// A score row's copy of the chapter is skipped; the chapter lives in sudoku_SystemInfo.
			dis.readInt();
			// 读取游戏玩家设置
			hintCount = dis.readInt();
			// The order elapsed, skipped int, hintCount, level, totalMoves, bestScore must match
			// encodeStats.
			level = dis.readInt();
			totalMoves = dis.readInt();
			bestScore = dis.readInt();
			bis.close();
			dis.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * Must match encodeSettings: one int then seven booleans, 11 bytes.
	 */
	public void readSettings(byte[] bytes) {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bis);
		// The field order must stay in step with encodeSettings. Reordering either method swaps
		// values, such as soundOn and musicOn, with no error.
		try {
			// 读取难度等级
			difficulty = dis.readInt();
			// 读取游戏音效布尔值
			soundOn = dis.readBoolean();
			// 读取游戏音乐布尔值
			musicOn = dis.readBoolean();
			// 读取游戏提示设置
			showHints = dis.readBoolean();
			autoCheck = dis.readBoolean();
			highlight = dis.readBoolean();
			pencilMode = dis.readBoolean();
			// 读取游戏是否重新开始布尔值
			finished = dis.readBoolean();
			bis.close();
			dis.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * Must match encodeScene: a single int, 4 bytes.
	 */
	public void readScene(byte[] bytes) {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bis);
		try {
			// 读取剧情进度
			this.savedScene = dis.readInt();
			bis.close();
			dis.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * The output has six big-endian ints, 24 bytes. The second int is difficulty, and readStats
	 * discards it, so loading a score row never changes the current difficulty.
	 */
	public byte[] encodeStats() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// 存储游戏玩家成绩
			dos.writeInt(elapsed);
			// 存储难度等级
			dos.writeInt(difficulty);
			// 存储游戏提示设置
			dos.writeInt(hintCount);
			dos.writeInt(level);
			dos.writeInt(totalMoves);
			dos.writeInt(bestScore);
			// The bytes are taken before the stream is closed. On IOException the method returns
			// null, which callers pass straight to the store.
			byte[] bytes = bos.toByteArray();
			bos.close();
			return bytes;
		} 
		catch (IOException ex) 
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * The output is 4 + 7 = 11 bytes, one byte for each boolean.
	 */
	public byte[] encodeSettings() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// 存储难度等级
			dos.writeInt(difficulty);
			// 存储游戏音效布尔值
			dos.writeBoolean(soundOn);
			// 存储游戏音乐布尔值
			dos.writeBoolean(musicOn);
			// 存储游戏提示状态
			dos.writeBoolean(showHints);
			dos.writeBoolean(autoCheck);
			dos.writeBoolean(highlight);
			dos.writeBoolean(pencilMode);
			// 存储游戏是否重新开始布尔值
			dos.writeBoolean(finished);
			byte[] bytes = bos.toByteArray();
			bos.close();
			return bytes;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * The output is one 4-byte int, read back by readScene.
	 */
	public byte[] encodeScene() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// 存储剧情进度
			dos.writeInt(savedScene);
			byte[] bytes = bos.toByteArray();
			bos.close();
			return bytes;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
