package galnevan.zyrf.cqythealth.service;

/**
 * Function：运动监测
 */

public class SportMonitor {

    /**
     * 获取一天的静息代谢
     * @param sex 性别 1男 2女
     * @param weightf 体重
     * @param heightf 身高
     * @param age 年龄
     */
    public static double getRl(int sex,double weightf,double heightf,double age){
        double rl = 0;
        // Any value other than 1, including 0 or an unknown code, takes the female branch. These
        // are the Harris–Benedict coefficients, which expect kilograms and centimetres.
        if(sex==1){
            rl = 66+(13.7*weightf)+(5*heightf)-(6.8*age);
        }else{
            rl = 655+(9.6*weightf)+(1.8*heightf)-(4.7*age);
        }
        return rl;
    }

    /**
     * 获取动态代谢
     * @param sex 性别 1男 2女
     * @param age 年龄
     * @param weightf 体重
     */
    public static double getDx(int sex,double age,double weightf){
        double dx = 0;
        if(sex==1){
            // Ages under 18 match no branch, so the result stays 0 for either sex.
            if(age>=18&&age<30){
                dx = (15.2*weightf)+680;
            }else if(age>=30&&age<60){
                dx = (11.5*weightf)+830;
            }else if(age>=60){
                dx = (13.4*weightf)+480;
            }
        }else{
            if(age>=18&&age<30){
                dx = (14.6*weightf)+450;
            }else if(age>=30&&age<60){
                dx = (8.6*weightf)+830;
            }else if(age>=60){
                dx = (10.4*weightf)+600;
            }
        }
        return dx;
    }

    /**
     * 获取运动消耗
     * @param bs 运动步数
     * @param weight 体重
     */
    public static double getYdXh(double bs,double weight){
        // Example: 9000 steps at weight 60 gives (9000/90)*0.044*60 = 264.
        return (bs/90)*0.044*weight;
    }
}
