create table if not exists users (
    id int auto_increment primary key,
    name varchar(64) not null unique,
    password varchar(64),
    remarks varchar(255),
    ts datetime
);

create table if not exists super_users (
    id int auto_increment primary key,
    name varchar(64) not null unique,
    password char(32) not null
);

create table if not exists records (
    id int auto_increment primary key,
    user_name varchar(64),
    client_name varchar(64),
    age varchar(16),
    gender varchar(8),
    phone varchar(32),
    location varchar(255),
    `current_date` varchar(32),
    photo_1 varchar(255),
    photo_info_1 varchar(255),
    photo_2 varchar(255),
    photo_info_2 varchar(255),
    photo_3 varchar(255),
    photo_info_3 varchar(255),
    photo_4 varchar(255),
    photo_info_4 varchar(255),
    photo_5 varchar(255),
    photo_info_5 varchar(255),
    diagnosis text
);

create table if not exists dim_huashu_hand (
    gender varchar(8),
    idx int,
    diff int,
    tips text,
    attention text,
    subconscious text,
    thinking_model text,
    remark text
);

create table if not exists dim_temperature_hand (
    idx int,
    value double,
    version int
);

create table if not exists wx_users (
    id int auto_increment primary key,
    name varchar(64),
    wx_code varchar(128)
);

create table if not exists wx_records (
    openid varchar(128),
    name varchar(64),
    gender varchar(8),
    age varchar(16),
    upload_time datetime,
    photo_dir varchar(255),
    photo_info_lhf varchar(255),
    photo_info_lhb varchar(255),
    photo_info_rhf varchar(255),
    photo_info_rhb varchar(255),
    photo_info_hd varchar(255),
    diagnosis text
);
