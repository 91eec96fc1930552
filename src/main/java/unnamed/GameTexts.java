package unnamed;

public final class GameTexts {

	public static final String[] helpTexts = new String[]{
		"[С] 2008 Студия-Пример",
		"Все права защищены!",
		"",
		" ",
		"Программа: Иван Петров",
		"Графика: Пётр Сидоров",
	};
	
	public static final String[] ruleTexts = new String[]{
		"Задача игры-складывать",
		"линии одинаковых шаров.",
		"Новый шар можно ставить",
		"в один из углов поля. При",
		"этом все шары после него",
		"сдвинутся по спирали к",
		"центру поля. Когда шары",
		"исчезают с игрового поля,",
		"спираль раскручивается.",
		"Если все поле заполнено,",
		"то игра проиграна!",
		"А теперь - удачи!",
	};
	
	/**
	 * Array positions are the label ids passed to getLabel, so reordering entries changes what
	 * every id returns.
	 */
	public static final String[] labelTexts = new String[]{
		"MSpiralStore_s60", 	//game store name
		"счет",					//recording name
		"Поздравляем!", 		//new record congrat title
		"Набрано очков:", 		//new record congrat message
		"",						//for text filed of new record congrat
		"Введите свое имя:", 	//for text filed of new record congrat
		"Вверх-забой, вниз-готово", //for text filed of new record congrat
		
	};
	
	/**
	 * Out-of-range ids, such as 7 or -1 with seven labels, return null rather than throwing, so
	 * callers must check.
	 */
	public static String getLabel(int labelId) {
		if (labelId >= 0 && labelId < labelTexts.length)
			return labelTexts[labelId];
		else 
			return null;
	}
}
