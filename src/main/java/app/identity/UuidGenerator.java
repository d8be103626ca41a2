package app.identity;

import java.util.UUID;

/**
 * UUID 生成器。
 *
 * <p>提供随机（Version 4）UUID 的生成方式。</p>
 */
public class UuidGenerator {

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

}
