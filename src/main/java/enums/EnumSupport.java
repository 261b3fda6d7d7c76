package enums;

public class EnumSupport {
}
