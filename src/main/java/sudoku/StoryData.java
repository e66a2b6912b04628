/*
 * Holds the story-mode text as public string arrays, most paired with an int array that the same
 * init method creates at the same length, plus mode constants, a per-speaker mouth table and the
 * help texts. Only the constants and mouthPositions are set at construction; every other array
 * field is null until its init method runs, so a caller must run the matching init method before
 * reading it. clearDialogues sets the dialogue fields back to null, so a later read needs another
 * init call.
 */
package sudoku;

public class StoryData {
	/**
	 * Several of these constants share a value: MODE_OPTIONS, MODE_ABOUT and MODE_PLAY are all 5,
	 * and MODE_LOAD, MODE_CANCEL, MODE_REPLAY, MODE_RETRY, MODE_DEMO and MODE_PREV are all 3.
	 * Comparing a mode against them cannot tell those names apart, and two names with one value
	 * cannot both be case labels in one switch.
	 */
	public static final int MODE_START = 1;
	public static final int MODE_LOAD = 3;
	public static final int MODE_OPTIONS = 5;
	public static final int MODE_ABOUT = 5;
	public static final int MODE_PAUSE = 8;
	public static final int MODE_EXIT = 4;
	public static final int MODE_QUIT = 2;
	public static final int MODE_CANCEL = 3;
	public static final int MODE_CONFIRM = 2;
	public static final int MODE_NEXT = 1;
	public static final int MODE_PREV = 3;
	public static final int MODE_WIN = 2;
	public static final int MODE_LOSE = 4;
	public static final int MODE_MENU = 9;
	public static final int MODE_TIMEOUT = 12;
	public static final int MODE_LIMIT = 13;
	public static final int MODE_REPLAY = 3;

	public static final int MODE_HINT = 7;
	public static final int MODE_SAVE = 6;
	public static final int MODE_RESUME = 11;
	public static final int MODE_PLAY = 5;
	public static final int MODE_RETRY = 3;
	public static final int MODE_SKIP = 4;
	public static final int MODE_RESULT = 10;
	public static final int MODE_CREDITS = 7;
	public static final int MODE_DEMO = 3;
	public static final int MODE_RETURN = 1;

	// 剧情相关变量
	public String[] introDialogue;
	public String[] kingDialogue;
	public String[] level1Dialogue;
	public String[] level2Dialogue;
	public String[] level3Dialogue;
	public String[] level4Dialogue;
	public String[] level5Dialogue;
	public String[] level6Dialogue;
	public String[] level7Dialogue;
	public String[] level8Dialogue;
	public String[] level9Dialogue;
	public String[] level10Dialogue;
	public String[] finalDialogue;
	public String[] endingDialogue;

	/**
	 * Index i of each values array belongs to line i of the dialogue array built alongside it, and
	 * any slot the init method leaves unset keeps Java's default of 0.
	 */
	public int[] kingValues;
	public int[] level1Values;
	public int[] level2Values;
	public int[] level3Values;
	public int[] level4Values;
	public int[] level5Values;
	public int[] level6Values;
	public int[] level7Values;
	public int[] level8Values;
	public int[] level9Values;
	public int[] level10Values;
	public int[] finalValues;
	public int[] endingValues;

	// 帮助文本
	public String[] rulesText;
	/**
	 * Nine rows of four entries each, one row a speaker; its mouth is drawn at the first two.
	 */
	public int[][] mouthPositions = {
			{ 75, 104, 29, 15 },
			{ 70, 91, 34, 27 },
			{ 83, 102, 21, 25 },
			{ 75, 109, 26, 11 },
			{ 57, 118, 71, 71 },
			{ 72, 133, 47, 27 },
			{ 63, 110, 51, 34 },
			{ 81, 75, 12, 9 },
			{ 64, 71, 46, 27 }
	};

	// 初始化关卡剧情
	public void initLevel1() {
		// Only indices 1 and 2 are given values, 3 and 1, so index 0 holds 0.
		level1Dialogue = new String[3];
		level1Values = new int[3];
		level1Dialogue[0] = "矮人关（请从1-4中选出合适的数字填入）";
		level1Dialogue[1] = "矮人智者：什么？想要打败刘奋斗？那你必须先战胜我。";
		level1Dialogue[2] = "艾因斯坦：放马过来吧。";
		level1Values[1] = 3;
		level1Values[2] = 1;
	}

	public void initLevel2() {
		level2Dialogue = new String[2];
		level2Values = new int[2];
		level2Dialogue[0] = "矮人智者：想不到你这么厉害，现在我教给你数到5的能力。你可以去挑战兽人智者。";
		level2Dialogue[1] = "艾因斯坦：请给我一毛钱坐地铁。";
		level2Values[0] = 3;
		level2Values[1] = 1;
	}

	public void initLevel3() {
		level3Dialogue = new String[3];
		level3Values = new int[3];
		level3Dialogue[0] = "兽人关（请从1-5中选出合适的数字填入）";
		level3Dialogue[1] = "兽人智者：战胜我的话会赐给你非凡的能力，假如你失败了，会变成我的晚饭哦~";
		level3Dialogue[2] = "艾因斯坦：（模仿李小龙状）COME ON";
		level3Values[1] = 4;
		level3Values[2] = 1;
	}

	public void initLevel4() {
		// Both arrays have a single slot here, and level4Values[0] is set to 4.
		level4Dialogue = new String[1];
		level4Values = new int[1];
		level4Dialogue[0] = "兽人智者：想改善一顿伙食的机会都不给我。（倒地）好吧，我告诉你吧，5后面是6。你现在可以去挑战精灵智者..............这里是一毛钱，你去坐轮船吧。";
		level4Values[0] = 4;
	}

	public void initLevel5() {
		// Values are assigned out of index order, ending as {0, 5, 1, 5}: index 0 is never set.
		level5Dialogue = new String[4];
		level5Values = new int[4];
		level5Dialogue[0] = "精灵关（请从1-6中选出合适的数字填入）";
		level5Dialogue[1] = "精灵智者：想不到咸蛋国的人也能够数到6，真是一个奇迹啊。但是我认为你没有战胜我的可能。";
		level5Dialogue[2] = "艾因斯坦：请先准备好一毛钱。";
		level5Dialogue[3] = "精灵智者：..............";
		level5Values[1] = 5;
		level5Values[3] = 5;
		level5Values[2] = 1;
	}

	public void initLevel6() {
		// All three slots get a value here, ending as {5, 5, 1}, so no index is left at 0.
		level6Dialogue = new String[3];
		level6Values = new int[3];
		level6Dialogue[0] = "这就是精灵的最高智慧----------------7。";
		level6Dialogue[1] = "关于那一毛钱，我可以先赊帐么？";
		level6Dialogue[2] = "艾因斯坦：NO，飞机票很贵的。";
		level6Values[0] = 5;
		level6Values[1] = 5;
		level6Values[2] = 1;
	}

	public void initLevel7() {
		level7Dialogue = new String[3];
		level7Values = new int[3];
		level7Dialogue[0] = "人类关（请从1-7中选出合适的数字填入）";
		level7Dialogue[1] = "人类智者：人是万物之灵，而我是人类中最聪明的人。只有最聪明的人才可以当总统。咸蛋人这么低等的生物有可能战胜我吗？";
		level7Dialogue[2] = "艾因斯坦：呸";
		level7Values[1] = 6;
		level7Values[2] = 1;
	}

	public void initLevel8() {
		// Five lines; index 1 gets 1, indices 0, 2 and 3 get 6, and index 4 gets 10, so every slot
		// is set.
		level8Dialogue = new String[5];
		level8Values = new int[5];
		level8Dialogue[0] = "人类智者：（惆怅）为什么？为什么？为什么我只能做8年总统……我真想当一辈子啊。";
		level8Dialogue[1] = "艾因斯坦：你是说7后面的数字是8？";
		level8Dialogue[2] = "人类智者：正是。";
		level8Dialogue[3] = "人类智者：你给我一毛钱，我用人类最先进的航天飞机送你去拜访住在仙境的大法师。他会教你战胜恶魔刘奋斗的最终办法";
		level8Dialogue[4] = "驴：我不要钱，你不要再让我拉任何东西了。我直接带这个人去。";
		level8Values[0] = 6;
		level8Values[2] = 6;
		level8Values[3] = 6;
		level8Values[1] = 1;
		level8Values[4] = 10;
	}

	public void initLevel9() {
		level9Dialogue = new String[3];
		level9Values = new int[3];
		level9Dialogue[0] = "大法师关（请从1-8中选出合适的数字填入）";
		level9Dialogue[1] = "大法师：我等你很久了，艾因斯坦。没想到你真能站到我的面前。现在你准备好学习击败恶魔刘奋斗的最终奥义了吗？";
		level9Dialogue[2] = "艾因斯坦：请先给我包扎一下。";
		level9Values[1] = 7;
		level9Values[2] = 1;
	}

	public void initLevel10() {
		level10Dialogue = new String[1];
		level10Values = new int[1];
		level10Dialogue[0] = "大法师：好吧，你现在已经具备和刘奋斗一样的能力，可以从1数到9了。我可以直接把你用法术传送到他的面前。去击败他，解除你未婚妻的诅咒吧！";
		level10Values[0] = 7;
	}

	public void initFinalLevel() {
		finalDialogue = new String[7];
		// The last six lines alternate: odd indices 1, 3 and 5 get 8 and even indices 2, 4 and 6
		// get 1, while index 0 keeps 0.
		finalValues = new int[7];
		finalDialogue[0] = "最终关，请尽情地填入1-9吧！";
		finalDialogue[1] = "刘奋斗：（猪哼声）";
		finalDialogue[2] = "艾因斯坦：刘奋斗，我是来击败你的！";
		finalDialogue[3] = "刘奋斗：（猪哼声）";
		finalDialogue[4] = "艾因斯坦：你必须要把公主—我的未婚妻的诅咒去掉！";
		finalDialogue[5] = "刘奋斗：（猪哼声）";
		finalDialogue[6] = "艾因斯坦：•—￥#%（*—！！！！";
		finalValues[1] = 8;
		finalValues[3] = 8;
		finalValues[5] = 8;
		finalValues[2] = 1;
		finalValues[4] = 1;
		finalValues[6] = 1;
	}

	public void initEnding() {
		endingDialogue = new String[5];
		// Every slot is set here, giving {1, 9, 9, 11, 12}, the only values above 10 in this
		// class.
		endingValues = new int[5];
		endingDialogue[0] = "经过一番恶战，爱因斯坦终于凭借智慧战胜了恶魔刘奋斗。";
		endingDialogue[1] = "公主身上的魔法诅咒被解除。美丽的公主终于要恢复原状了…..";
		endingDialogue[2] = "公主：呵呵。谢谢你。";
		endingDialogue[3] = "爱因斯坦和公主结婚了，从此过着幸福的生活.........";
		endingDialogue[4] = "剧终";
		endingValues[0] = 1;
		endingValues[1] = 9;
		endingValues[2] = 9;
		endingValues[3] = 11;
		endingValues[4] = 12;
	}

	public void initIntro() {
		// No values array is built for the intro, unlike every other dialogue, so nothing here is
		// indexed alongside these two lines.
		introDialogue = new String[2];
		introDialogue[0] = "这是个剑与魔法的大陆，这里流传着无数的英雄故事，我们要讲的，正是其中之一…..";
		introDialogue[1] = " 咸蛋王国国力强盛，无忧无虑。但是突然有一天.......";
	}

	public void initKing() {
		// Thirteen lines: 2 at indices 0, 2, 5, 7, 9 and 11, 1 at indices 1, 4, 6, 8, 10 and 12.
		// Index 3, whose text is a single space, is the only one left at 0.
		kingDialogue = new String[13];
		kingValues = new int[13];
		kingDialogue[0] = "国王：艾因斯坦，你来了？你是我国智慧最高的人，每年的数学竞赛都是你冠军。现在有一个艰巨的任务你一定要完成。";
		kingDialogue[1] = "艾因斯坦：你烦不烦啊？又找我，什么事？";
		kingDialogue[2] = "国王：你看，一只猪。";
		kingDialogue[3] = " ";
		kingDialogue[4] = "艾因斯坦：？我是吃素的……";
		kingDialogue[5] = "国王：%……—*￥#•！这就是你的未婚妻，我的女儿，王国的公主。";
		kingDialogue[6] = "艾因斯坦：•……%——**！！我要退婚！";
		kingDialogue[7] = "国王：是恶魔刘奋斗把她变成这个样子的，能救她的只有你。";
		kingDialogue[8] = "艾因斯坦（大惊）：就是那个传说中的智慧极高，从1数到9绝不失误的恶魔刘奋斗吗？";
		kingDialogue[9] = "国王：就是他。他用魔法把你的未婚妻变成了这个样子，你必须用你的智慧去打败他，拯救你的未婚妻。";
		kingDialogue[10] = "爱因斯坦：可是我只会从1数到4…….";
		kingDialogue[11] = "我给你一个指引。在这个世界上还存在着4个其他的种族，每个种族都有一个智慧极高的圣人，他们并称为四大智者。找到他们，他们可以指引你去击败恶魔。";
		kingDialogue[12] = "艾因斯坦：那好吧，请给我一毛钱去坐公共汽车。";
		kingValues[0] = 2;
		kingValues[2] = 2;
		kingValues[5] = 2;
		kingValues[7] = 2;
		kingValues[9] = 2;
		kingValues[11] = 2;
		kingValues[1] = 1;
		kingValues[4] = 1;
		kingValues[6] = 1;
		kingValues[8] = 1;
		kingValues[10] = 1;
		kingValues[12] = 1;
	}

	// 清理资源
	public void clearDialogues() {
		// Only dialogue fields are touched: the values arrays, mouthPositions and rulesText keep
		// their contents. A dialogue field read after this call is null until its init method runs
		// again.
		introDialogue = null;
		kingDialogue = null;
		level1Dialogue = null;
		level3Dialogue = null;
		level4Dialogue = null;
		level5Dialogue = null;
		level6Dialogue = null;
		level7Dialogue = null;
		level8Dialogue = null;
		finalDialogue = null;
		endingDialogue = null;
	}

	public void initHelpTexts() {
		// Each call replaces rulesText with a new four-element array. Inside the strings, \n
		// breaks lines and runs of leading spaces act as indents.
		rulesText = new String[4];
		rulesText[0] = "规则说明:\n    "
				+ "盘面是九宫格（即3格宽×3格高）的正方形状，每一格又细分为一个九宫格。"
				+ "在每一个小九宫格中，分别填上1至9的数字，让"
				+ "整个大九宫格每一列、每一行的数字都不重复。\n";
		rulesText[1] = "操作说明：\n"
				+ "    选项："
				+ "上下键为移动选框，左右键为选择，左软键确认，右软键取消，返回\n    "
				+ "数独游戏："
				+ "方向键移动选框按相应的数字键可以填入数字，*键为标记按钮，# 键为取消标记\n "
				+ "右软键：返回菜单  \n "
				+ "剧情模式：5键或确定键翻动对话，在对话状态下左软键 弹出菜单 右软键跳过对话\n\n";
		rulesText[2] = "其他说明：\n    "
				+ "普通游戏时可以选择难度和背景棋盘。"
				+ "不过只有在剧情模式下过到相应的级别才能激活相应的难度.";
		// The leading empty string does not change the result; the entry is just the three lines
		// joined by \n.
		rulesText[3] = "" + "发行商：示例工作室\n"
				+ "客服电话：000—00000000\n" + "客服邮箱：support@publisher.example";
	}
}
