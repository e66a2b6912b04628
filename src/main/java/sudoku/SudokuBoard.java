/*
 * Loads one 9x9 Sudoku puzzle from the resource /file/<LevelName>.map, choosing a puzzle at random
 * for the "common/..." names, and marks each given (nonzero) cell as not editable. A cell is
 * addressed by n from 1 to 81, with row (n - 1) / 9 and column (n - 1) % 9. validateCell checks
 * the cell's value against its row, column and 3x3 block, clears the value on the first conflict,
 * prunes pencil-mark candidates and plays a sound. The check methods share the valid, rowColValid
 * and currentBlock fields, so they must run one at a time in the order validateCell uses. Creating
 * a board also resets the game timer and GameSettings.latestIndex.
 */
package sudoku;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * 数独游戏板类
 */
public class SudokuBoard {
	/** 候选数（铅笔标记）模式 */
	public boolean[][] candidateMode;
	/** 校验结果与反馈标志 */
	public boolean valid, rowColValid, showFeedback, solved;
	/**
	 * The number of puzzles in each common level file. loadPuzzle passes it to randomIndex as the
	 * exclusive upper bound.
	 */
	private static final int SUPERIOR_PUZZLES =	0x5C, MIDDLE_PUZZLES = 0x7A, PRIMARY_PUZZLES = 0x4B, START_PUZZLES = 0x0C, TIPTOP_PUZZLES = 0x36;
	/** 数独谜题 */
	public int[][][] candidates;
	public int currentBlock = 0x00;
	/** 采用二维数组描述游戏板上数字输入情况 */
	public int[][] grid,blockOffsets,blockBounds;
	public int filledCount=0;
	/** 空白数字（默认0） */
	public boolean editable[][];
	DataInputStream input;
	/** 默认关卡 */
	private final static int DEFAULT_STEP_1=0x01,DEFAULT_STEP_2=0x01,DEFAULT_STEP_3=0x01,DEFAULT_STEP_4=0x01,DEFAULT_STEP_5=0x01,DEFAULT_STEP_6=0x01;
	
	
	public SudokuBoard(String LevelName) {
		valid = true;
		rowColValid = true;
		showFeedback = false;
		solved = false;
		candidates = new int[0x09][0x09][0x09];
		//坐标
		blockOffsets = new int[][]{ { 0x02, 0x01 }, { 0x06, 0x01 }, { 0x0A, 0x01 }, { 0x02, 0x05 }, { 0x06, 0x05 },{ 0x0A, 0x05 }, { 0x02, 0x09 }, { 0x06, 0x09 }, { 0x0A, 0x09 } };
		// Each row is {firstCol, lastCol, firstRow, lastRow} for one block, numbered by 3 * (row /
		// 3) + col / 3. Example: block 1 covers columns 3 to 5 and rows 0 to 2.
		blockBounds = new int[][]{{ 0x00, 0x02, 0x00, 0x02 }, { 0x03, 0x05, 0x00, 0x02 }, { 0x06, 0x08, 0x00, 0x02 }, { 0x00, 0x02, 0x03, 0x05 }, { 0x03, 0x05, 0x03, 0x05 },{ 0x06, 0x08, 0x03, 0x05 }, { 0x00, 0x02, 0x06, 0x08 }, { 0x03, 0x05, 0x06, 0x08 }, { 0x06, 0x08, 0x06, 0x08 } };
		GameTimer.getInstance().minutes = 0x00;
		GameTimer.getInstance().seconds = 0x01;
		GameTimer.getInstance().resume();
		GameSettings.getInstance().latestIndex = 0x00;
		grid = new int[0x09][0x09];
		
		
		// LevelName includes its folder, such as "common/start", and loadPuzzle matches on that
		// same string.
		InputStream is=getClass().getResourceAsStream("/file/"+LevelName+".map");
		input=new DataInputStream(is);
		
		
		//载入谜题
        loadPuzzle(LevelName);
        //清空候选数模式标记
        candidateMode=new boolean[0x09][0x09];
        for(int k=0;k<0x09;k++)
        	for(int o=0;o<0x09;o++)
        	{
        		candidateMode[o][k]=false;
        	}
		//注册选中数字（空白数字）
        editable=new boolean[0x09][0x09];
        for(int i=0;i<0x09;i++)
        	for(int j=0;j<0x09;j++)
        	{
        		// Nonzero cells are the puzzle's givens and cannot be edited. A zero is an empty
        		// cell.
        		if(grid[i][j]==0)
        		{
        			editable[i][j]=true;
        		}else
        			editable[i][j]=false;
        	}
          
	}
	
	
	/*
	 * 随机产生 0 到 MaxIndex-1 之间的索引
	 */
	public int randomIndex(int MaxIndex)
	{
		// A new generator seeded with the clock is made on every call. The result is in 0 to
		// MaxIndex - 1, and a MaxIndex of 0 throws ArithmeticException. Example: a remainder of -7
		// with MaxIndex 12 gives 7.
		Random mRandom=new Random();
		mRandom.setSeed(System.currentTimeMillis());
		mRandom.nextInt();
		return Math.abs(mRandom.nextInt() % MaxIndex);
	}
	
	
	/**
	 * Each check is followed by clearCell, so the first conflict sets the cell to 0. The later
	 * checks then see 0 and pass. After that the candidates are pruned, and if showFeedback was
	 * set, an error sound plays when the cell ended up empty and a correct sound when it kept its
	 * value.
	 */
	public void validateCell(int lastEntry) {
		checkRow(lastEntry);
		clearCell(lastEntry);
		checkColumn(lastEntry);
		clearCell(lastEntry);
		checkBlock(lastEntry);
		clearCell(lastEntry);
		tryValues(lastEntry);
		if (showFeedback) {
			if (grid[(lastEntry -  1) / 0x09][(lastEntry -  1) % 0x09] == 0)
			{
				 if(GameSettings.getInstance().soundOn){
					 SoundManager.getInstance().play("error.mid",false);
				 }
			}
			else
			{
				if(GameSettings.getInstance().soundOn)
				 SoundManager.getInstance().play("correct.mid",false);
			}
			showFeedback = false;
		}
	}
	
	/**
	 * For every cell in pencil mode, each nonzero candidate is placed in that cell for a moment.
	 * Cell n is then checked against its row, block and column. On any conflict the candidate is
	 * set to 0 and the flags are reset. The cell is set back to 0 after each candidate.
	 */
	public void tryValues(int n) {
		for(int i = 0; i < 0x09; i++) {
			for(int j = 0; j < 0x09; j++) {
				if(candidateMode[i][j]) {
					for(int m = 0; m < 0x09; m++) {
						if(candidates[i][j][m] != 0) {
							grid[i][j] = candidates[i][j][m];
							checkRow(n);
							if(!rowColValid) {
								candidates[i][j][m] = 0;
								valid = true;
								rowColValid = true;
							}
							checkBlock(n);
							if(!rowColValid) {
								candidates[i][j][m] = 0;
								valid = true;
								rowColValid = true;
							}
							checkColumn(n);
							if(!rowColValid) {
								candidates[i][j][m] = 0;
								valid = true;
								rowColValid = true;
							}
						}
						grid[i][j] = 0;
					}
				}
			}
		}
	}

	/**
	 * Only block cells in a different row and a different column from n are compared. Cells that
	 * share a row or column are left to checkRow and checkColumn. A value of 0 never counts as a
	 * conflict.
	 */
	public void checkBlock(int n) {
		valid = true;
		rowColValid = true;
		int tmpCell;
		locateBlock(n);
		for(int i = blockBounds[currentBlock][2]; i <= blockBounds[currentBlock][3]; i++) {
			for(int j = blockBounds[currentBlock][0]; j <= blockBounds[currentBlock][1]; j++) {
				if((grid[(n - 1) / 9][(n - 1) % 9] == grid[i][j]) && (n - 1) / 9 != i && (n - 1) % 9 != j) {
					tmpCell = grid[(n - 1) / 9][(n - 1) % 9];
					if (tmpCell == 0)
						continue;
					valid = false;
					rowColValid = false;
				}
			}
		}
	}

	/**
	 * The flags are reset first, so their result reflects only this call. Example: n=12 tests row
	 * 1 and skips column 2, the cell itself.
	 */
	public void checkRow(int n) {
		valid = true;
		rowColValid = true;
		int tmpCell;
		for(int j = 0; j < 9; j++) {
			if((grid[(n - 1) / 9][(n - 1) % 9] == grid[(n - 1) / 9][j]) && (n - 1) % 9 != j) {
				tmpCell = grid[(n - 1) / 9][(n - 1) % 9];
				if (tmpCell == 0)
					continue;
				valid = false;
				rowColValid = false;
			}
		}

	}

	public void checkColumn(int n) {
		valid = true;
		rowColValid = true;
		int tmpCell;
		for(int i = 0; i < 9; i++) {
			if((grid[(n - 1) / 9][(n - 1) % 9] == grid[i][(n - 1) % 9]) && (n - 1) / 9 != i) {
				tmpCell = grid[(n - 1) / 9][(n - 1) % 9];
				if (tmpCell == 0)
					continue;
				valid = false;
				rowColValid = false;
			}
		}
	}

	/**
	 * Acts only after a failed check. It empties the cell and resets both flags so the next check
	 * starts clean.
	 */
	public void clearCell(int n) {
		if (!valid) {
			grid[(n - 1) / 9][(n - 1) % 9] = 0;
			valid = true;
			rowColValid = true;
		}
	}

	/**
	 * filledCount的值代表已经填入游戏板的数字的个数
	 **/
	public void countFilled() {
		// The result is from 0 to 81. Every cell with a nonzero value is counted, givens included.
		filledCount = 0;
		for(int i = 0; i < 0x09; i++) {
			for(int j = 0; j < 0x09; j++) {
				if (grid[i][j] != 0)
					filledCount++;
			}
		}
	}

	/**
	 * Works out the block as 3 * (row / 3) + col / 3 through nine range tests. Example: n=41 gives
	 * row 4 and column 4, so the block is 4.
	 */
	public void locateBlock(int n) {
		
		if(((n - 1) % 0x09 <0x03) && (((n - 1) / 0x09) < 0x03))
		{
			
			currentBlock = 0; return;
		}                   
		if(((n - 1) % 0x09 < 0x06) && ((n - 1) % 0x09 >= 0x03) && ((n - 1) / 0x09 < 0x03))
		{           
			currentBlock = 0x01; return; 
		} 
		if(((n - 1) % 0x09 >= 0x06) && ((n - 1) % 0x09 < 0x09) && ((n - 1) / 0x09 < 0x03))
		{
			currentBlock = 0x02; return;
		} 
		if(((n - 1) % 0x09 < 0x03) && ((n - 1) / 0x09 < 0x06) && ((n - 1) / 0x09 >= 0x03))
		{
			currentBlock = 0x03; return; 
		}
		if(((n - 1) % 0x09 < 0x06) && ((n - 1) % 0x09 >= 0x03) && ((n - 1) / 0x09 < 0x06) && ((n - 1) / 0x09 >= 0x03))
		{
			currentBlock = 0x04; return;
		}
		if(((n - 1) % 0x09 >= 0x06) && ((n - 1) % 0x09 < 0x09) && ((n - 1) / 0x09 < 0x06) && ((n - 1) / 0x09 >= 0x03))
		{                   
			currentBlock = 0x05; return;
		}
		if(((n - 1) % 0x09 < 0x03) && ((n - 1) / 0x09 < 0x09) && ((n - 1) / 0x09 >= 0x06))
		{
			currentBlock = 0x06; return; 
		} 
		if(((n - 1) % 0x09 >= 0x03) && ((n - 1) % 0x09 < 0x06) && ((n - 1) / 0x09 < 0x09) && ((n - 1) / 0x09 >= 0x06)) 
		{
			currentBlock = 0x07; return;
		}
		if(((n - 1) % 0x09 >= 0x06) && ((n - 1) % 0x09 < 0x09) && ((n - 1) / 0x09 < 0x09) && ((n - 1) / 0x09 >= 0x06))
		{
			currentBlock = 0x08; return;
		} 

	}
	
	
	
	//随机截取数字
	private void loadPuzzle(String level_name)
	{
		int temp=1;
		// The level names are checked one after another. Each compares against a different string,
		// so at most one matches, and any other name keeps the bound of 1.
		if(level_name.equals("common/start"))
		{
			temp=START_PUZZLES;
		}
		        
		if(level_name.equals("common/primary"))
		{
			temp=PRIMARY_PUZZLES;
		}
		if(level_name.equals("common/middle"))
		{
			temp=MIDDLE_PUZZLES;
		}
		        
		if(level_name.equals("common/Superior"))
		{
			temp=SUPERIOR_PUZZLES;
		}
		        
		if(level_name.equals("common/tiptop"))
		{
			temp=TIPTOP_PUZZLES;
		}

		
		if(level_name.equals("story/start"))
		{
			temp=DEFAULT_STEP_1;
		}
		        
		if(level_name.equals("story/primary"))
		{
			temp=DEFAULT_STEP_2;
		}
		if(level_name.equals("story/middle"))
		{
			temp=DEFAULT_STEP_3;
		}
		        
		if(level_name.equals("story/Superior"))
		{
			temp=DEFAULT_STEP_4;
		}
		        
		if(level_name.equals("story/tiptop"))
		{
			temp=DEFAULT_STEP_5;
		}
		        
		if(level_name.equals("story/top"))
		{
			temp=DEFAULT_STEP_6;
		}
		try
		{
			int ch=0x00;
			// The first byte is read and thrown away. If the file is empty, nothing is loaded and
			// the grid stays all zeros.
			if((ch = input.read()) != -1)
			{
				// 每道谜题在文件中占 163 个字节
				input.skip(163 * randomIndex(temp));
				for(int cntY=0x00;cntY<0x09;cntY++)
				{
					for(int cntX=0x00;cntX<0x09;cntX++)
					{
						// Each cell reads one character. A digit is stored as its value, and then
						// one separator byte is skipped. A comma leaves the cell at 0 and skips
						// nothing.
						ch = input.read();
						if((ch-0x30) == ','-0x30)
							continue;
						grid[cntY][cntX]=ch-0x30;
						input.skip(0x01);
					}
				}
			}
		}
		catch(IOException ex)
		{
			// If the read fails partway through, the cells already filled keep their values and
			// the rest stay 0.
			System.err.print("Fail loading number!");
		}
		finally
		{
			try
			{
				// The stream is closed here in every case, so a board can load only once.
				input.close();
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
		}
		
	}
}
